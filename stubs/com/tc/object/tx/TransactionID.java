/* Stand-in for the host platform's TransactionID: a number, -1 for none. */
package com.tc.object.tx;

public class TransactionID {
  public static final TransactionID NULL_ID = new TransactionID(-1);

  private final long                id;

  public TransactionID(long id) {
    this.id = id;
  }

  public boolean isNull() {
    return id == -1;
  }

  public String toString() {
    return "TransactionID=[" + id + "]";
  }
}
