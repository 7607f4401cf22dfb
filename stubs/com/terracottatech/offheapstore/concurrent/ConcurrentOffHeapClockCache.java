/*
 * Replacement for the off-heap store library's ConcurrentOffHeapClockCache: an off-heap map that,
 * when a segment cannot get memory, evicts its entries in clock order, telling the listener of each.
 */
package com.terracottatech.offheapstore.concurrent;

import com.terracottatech.offheapstore.eviction.EvictionListener;
import com.terracottatech.offheapstore.paging.UpfrontAllocatingPageSource;
import com.terracottatech.offheapstore.storage.StorageEngineFactory;

public class ConcurrentOffHeapClockCache<K, V> extends ConcurrentOffHeapHashMap<K, V> {
  private final EvictionListener<K, V> listener;

  public ConcurrentOffHeapClockCache(UpfrontAllocatingPageSource source, StorageEngineFactory<K, V> factory,
                                     int tableSize, int concurrency) {
    this(source, factory, null, tableSize, concurrency);
  }

  public ConcurrentOffHeapClockCache(UpfrontAllocatingPageSource source, StorageEngineFactory<K, V> factory,
                                     EvictionListener<K, V> listener, int tableSize, int concurrency) {
    super(source, false, factory, tableSize, concurrency);
    this.listener = listener;
  }

  @Override
  boolean evict(Segment segment) {
    return segment.evictOne(listener);
  }
}
