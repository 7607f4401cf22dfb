/* Stand-in for the host platform's operator event logger: logs each event and hands it to the registered callbacks. */
package com.tc.logging;

import com.tc.operatorevent.TerracottaOperatorEvent;
import com.tc.operatorevent.TerracottaOperatorEventCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TerracottaOperatorEventLogger {
  private static final TCLogger                               logger    = TCLogging
                                                                            .getLogger(TerracottaOperatorEventLogger.class);
  private final List<TerracottaOperatorEventCallback>         callbacks = new CopyOnWriteArrayList<TerracottaOperatorEventCallback>();

  public void registerEventCallback(TerracottaOperatorEventCallback callback) {
    callbacks.add(callback);
  }

  public void fireOperatorEvent(TerracottaOperatorEvent event) {
    logger.info("Operator event: " + event);
    for (TerracottaOperatorEventCallback callback : callbacks) {
      callback.logOperatorEvent(event);
    }
  }
}
