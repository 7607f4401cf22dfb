/* Stand-in for the host platform's NullLifeCycleState: nothing runs, so it is stopped at once. */
package com.tc.util.concurrent;

public class NullLifeCycleState implements LifeCycleState {
  public void start() {
  }

  public boolean stopAndWait(long timeout) {
    return true;
  }
}
