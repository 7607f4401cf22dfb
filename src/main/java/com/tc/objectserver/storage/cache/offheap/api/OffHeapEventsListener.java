package com.tc.objectserver.storage.cache.offheap.api;

/**
 * Told of off-heap cache happenings that operators should see.
 */
public interface OffHeapEventsListener {
  void fireOffheapEvictionStartedEvent();
}
