/* Stand-in for the host platform's DGCSequenceProvider: counts DGC cycles from 1, in memory. */
package com.tc.util.sequence;

import java.util.concurrent.atomic.AtomicLong;

public class DGCSequenceProvider {
  private final AtomicLong next = new AtomicLong(1);

  public long getNextId() {
    return next.getAndIncrement();
  }
}
