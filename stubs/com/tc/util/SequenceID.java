/* Stand-in for the host platform's SequenceID: a number, -1 for none. */
package com.tc.util;

public class SequenceID {
  public static final SequenceID NULL_ID = new SequenceID(-1);

  private final long             id;

  public SequenceID(long id) {
    this.id = id;
  }

  public boolean isNull() {
    return id == -1;
  }

  public String toString() {
    return "SequenceID=[" + id + "]";
  }
}
