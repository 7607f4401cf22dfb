/* Stand-in for the host platform's operator event: its kind and its text. */
package com.tc.operatorevent;

public class OperatorEvent {
  private final String type;
  private final String message;

  public OperatorEvent(String type, String message) {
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
