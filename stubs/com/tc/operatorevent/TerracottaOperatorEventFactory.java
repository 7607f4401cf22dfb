/* Stand-in for the host platform's operator event factory: the off-heap events, with their text. */
package com.tc.operatorevent;

public class TerracottaOperatorEventFactory {
  private static final String MEMORY = "OFFHEAP_MEMORY";

  public static OperatorEvent createOffHeapMemoryUsageEvent(String allocated, String maxSize,
                                                                      int percentageUsed) {
    return new OperatorEvent(MEMORY, "Off-heap memory " + percentageUsed + "% used: " + allocated
                                               + " allocated of " + maxSize);
  }

  public static OperatorEvent createOffHeapObjectCachedEvent(int objectCachedPercentage) {
    return new OperatorEvent(MEMORY, objectCachedPercentage + "% of the objects are cached off-heap");
  }

  public static OperatorEvent createOffHeapMemoryEvictionEvent() {
    return new OperatorEvent(MEMORY, "Off-heap memory is full: eviction of objects has started");
  }
}
