/* Stand-in for the host platform's operator event callback logger: logs each event it is given. */
package com.tc.operatorevent;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;

public class TerracottaOperatorEventCallbackLogger implements OperatorEventCallback {
  private final TCLogger logger = TCLogging.getLogger(TerracottaOperatorEventCallbackLogger.class);

  public void logOperatorEvent(OperatorEvent event) {
    logger.info(event);
  }
}
