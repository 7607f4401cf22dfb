/* Stand-in for the host platform's SampledCounter: counts what it is told to. */
package com.tc.stats.counter.sampled;

import java.util.concurrent.atomic.AtomicLong;

public class SampledCounter {
  private final AtomicLong count = new AtomicLong();

  public void increment() {
    count.incrementAndGet();
  }

  public long getValue() {
    return count.get();
  }
}
