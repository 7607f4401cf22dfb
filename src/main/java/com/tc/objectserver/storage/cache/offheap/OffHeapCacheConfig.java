/*
 * Carries the nine off-heap sizing values as final fields, fixed by the constructor and read back
 * through one getter each. toString prints all nine in declaration order.
 */
package com.tc.objectserver.storage.cache.offheap;

/**
 * Sizes and counts of the off-heap storage: the page source (max data size, chunk sizes), the object
 * cache and each map (initial data size, table size, concurrency).
 */
public class OffHeapCacheConfig {
  /**
   * The only long: the total may pass Integer.MAX_VALUE, about 2.1 billion, while the chunk and
   * per-store sizes are ints.
   */
  private final long maxDataSize;
  private final int  maxChunkSize;
  private final int  minChunkSize;
  /**
   * These three size the object cache, and the map trio below has the same shape.
   */
  private final int  objectInitialDataSize;
  private final int  objectTableSize;
  private final int  objectConcurrency;
  private final int  mapInitialDataSize;
  private final int  mapTableSize;
  private final int  mapConcurrency;

  /**
   * Takes nine positional numbers, eight of them adjacent ints, so swapping two compiles silently.
   * Nothing is checked, so zero, negatives, or a min chunk above the max chunk are kept as given.
   */
  public OffHeapCacheConfig(long maxDataSize, int maxChunkSize, int minChunkSize, int objectInitialDataSize,
                            int objectTableSize, int objectConcurrency, int mapInitialDataSize, int mapTableSize,
                            int mapConcurrency) {
    this.maxDataSize = maxDataSize;
    this.maxChunkSize = maxChunkSize;
    this.minChunkSize = minChunkSize;
    this.objectInitialDataSize = objectInitialDataSize;
    this.objectTableSize = objectTableSize;
    this.objectConcurrency = objectConcurrency;
    this.mapInitialDataSize = mapInitialDataSize;
    this.mapTableSize = mapTableSize;
    this.mapConcurrency = mapConcurrency;
  }

  public long getMaxDataSize() {
    return maxDataSize;
  }

  public int getMaxChunkSize() {
    return maxChunkSize;
  }

  public int getMinChunkSize() {
    return minChunkSize;
  }

  public int getObjectInitialDataSize() {
    return objectInitialDataSize;
  }

  public int getObjectTableSize() {
    return objectTableSize;
  }

  public int getObjectConcurrency() {
    return objectConcurrency;
  }

  public int getMapInitialDataSize() {
    return mapInitialDataSize;
  }

  public int getMapTableSize() {
    return mapTableSize;
  }

  public int getMapConcurrency() {
    return mapConcurrency;
  }

  @Override
  public String toString() {
    return "OffHeapCacheConfig [maxDataSize=" + maxDataSize + ", maxChunkSize=" + maxChunkSize + ", minChunkSize="
           + minChunkSize + ", objectInitialDataSize=" + objectInitialDataSize + ", objectTableSize=" + objectTableSize
           + ", objectConcurrency=" + objectConcurrency + ", mapInitialDataSize=" + mapInitialDataSize
           + ", mapTableSize=" + mapTableSize + ", mapConcurrency=" + mapConcurrency + "]";
  }
}
