/* Stand-in for the host platform's MessageID: a message's number, compared by value. */
package com.tc.net.groups;

public class MessageID {
  public static final MessageID NULL_ID = new MessageID(-1);

  private final long            id;

  public MessageID(long id) {
    this.id = id;
  }

  public long toLong() {
    return id;
  }

  public boolean isNull() {
    return id == -1;
  }

  public boolean equals(Object o) {
    return o instanceof MessageID && ((MessageID) o).id == id;
  }

  public int hashCode() {
    return Long.hashCode(id);
  }
}
