/* Stand-in for the host platform's operator event callback: what the event logger hands each event to. */
package com.tc.operatorevent;

public interface OperatorEventCallback {
  void logOperatorEvent(OperatorEvent event);
}
