/*
 * Stand-in for the host platform's StageManager. A stage here runs its handler on the caller's
 * thread, so a context has been handled when add returns; addLossy drops a context while the stage
 * is already handling one.
 */
package com.tc.async.api;

import java.util.concurrent.atomic.AtomicBoolean;

public class StageManager {

  public Sink createStage(final String name, final AbstractEventHandler handler) {
    return new Sink() {
      private final AtomicBoolean busy = new AtomicBoolean();

      public void add(EventContext context) {
        synchronized (this) {
          busy.set(true);
          try {
            handler.handleEvent(context);
          } finally {
            busy.set(false);
          }
        }
      }

      public boolean addLossy(EventContext context) {
        if (busy.get()) { return false; }
        add(context);
        return true;
      }
    };
  }
}
