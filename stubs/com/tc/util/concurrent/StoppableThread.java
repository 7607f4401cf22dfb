/* Stand-in for the host platform's StoppableThread: a thread stopped by interrupting it. */
package com.tc.util.concurrent;

public class StoppableThread extends Thread implements LifeCycleState {
  public boolean stopAndWait(long timeout) {
    interrupt();
    try {
      join(timeout);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return !isAlive();
  }
}
