/* Stand-in for the host platform's LifeCycleState: something that starts and is stopped. */
package com.tc.util.concurrent;

public interface LifeCycleState {
  void start();

  /** Returns whether it has stopped within the timeout. */
  boolean stopAndWait(long timeout);
}
