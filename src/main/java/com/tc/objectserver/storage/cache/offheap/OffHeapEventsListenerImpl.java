/*
 * Turns off-heap cache notifications into operator events fired through one shared operator event
 * logger. It reports memory usage, cached-object percentage and the start of eviction.
 */
package com.tc.objectserver.storage.cache.offheap;

import com.tc.logging.TerracottaOperatorEventLogger;
import com.tc.logging.TerracottaOperatorEventLogging;
import com.tc.objectserver.storage.cache.offheap.api.OffHeapEventsListener;
import com.tc.operatorevent.TerracottaOperatorEventFactory;
import com.tc.util.Conversion;

public class OffHeapEventsListenerImpl implements OffHeapEventsListener {

  private static final TerracottaOperatorEventLogger logger = TerracottaOperatorEventLogging.getEventLogger();

  /**
   * Sizes are first formatted with Conversion.memoryBytesAsSize. If building or firing that event
   * throws any Exception, the event is fired again with the raw byte counts as decimal strings.
   * percentageUsed is passed through unchanged either way.
   */
  public void fireOffheapMemoryUsageEvent(long allocated, long maxSize, int percentageUsed) {
    try {
      logger.fireOperatorEvent(TerracottaOperatorEventFactory.createOffHeapMemoryUsageEvent(Conversion
                                   .memoryBytesAsSize(allocated), Conversion.memoryBytesAsSize(maxSize), percentageUsed));
    } catch (Exception e) {
      // showing in bytes if exception in conversion
      logger.fireOperatorEvent(TerracottaOperatorEventFactory.createOffHeapMemoryUsageEvent(Long.toString(allocated), Long
          .toString(maxSize), percentageUsed));
    }
  }

  public void fireOffheapObjectCachedEvent(int objectCachedPercentage) {
    logger.fireOperatorEvent(TerracottaOperatorEventFactory.createOffHeapObjectCachedEvent(objectCachedPercentage));
  }

  public void fireOffheapEvictionStartedEvent() {
    logger.fireOperatorEvent(TerracottaOperatorEventFactory.createOffHeapMemoryEvictionEvent());
  }
}
