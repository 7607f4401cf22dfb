/* Stand-in for the host platform's operator event: its kind and its text. */
package com.tc.operatorevent;

public class TerracottaOperatorEvent {
  private final String type;
  private final String message;

  public TerracottaOperatorEvent(String type, String message) {
    this.type = type;
    this.message = message;
  }

  public String getEventMessage() {
    return message;
  }

  public String toString() {
    return type + ": " + message;
  }
}
