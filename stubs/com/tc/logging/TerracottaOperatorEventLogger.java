/* Stand-in for the host platform's operator event logger: logs each event and hands it to the registered callbacks. */
package com.tc.logging;

import com.tc.operatorevent.OperatorEvent;
import com.tc.operatorevent.OperatorEventCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TerracottaOperatorEventLogger {
  private static final TCLogger                               logger    = TCLogging
                                                                            .getLogger(TerracottaOperatorEventLogger.class);
  private final List<OperatorEventCallback>         callbacks = new CopyOnWriteArrayList<OperatorEventCallback>();

  public void registerEventCallback(OperatorEventCallback callback) {
    callbacks.add(callback);
  }

  public void fireOperatorEvent(OperatorEvent event) {
    logger.info("Operator event: " + event);
    for (OperatorEventCallback callback : callbacks) {
      callback.logOperatorEvent(event);
    }
  }
}
