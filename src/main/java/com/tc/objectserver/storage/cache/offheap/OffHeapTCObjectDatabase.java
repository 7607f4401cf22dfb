/*
 * Puts an off-heap clock cache in front of another long-to-bytes database, writing through and
 * reading through. Writes go to the delegate first, and only on SUCCESS is the value copied into
 * the cache. If that cache put throws, the id is removed so the cache does not keep an older
 * value. Reads try the cache first; on a miss they load from the delegate, cache the result and
 * count a fault. The storage manager builds the cache with this object as its eviction listener,
 * so each eviction counts a flush, is passed on to the supplied listener and fires an
 * eviction-started event.
 */
package com.tc.objectserver.storage.cache.offheap;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.TCDatabaseReturnConstants;
import com.tc.objectserver.storage.api.TCLongToBytesDatabase;
import com.tc.objectserver.storage.cache.offheap.api.LongPortability;
import com.tc.objectserver.storage.cache.offheap.api.OffHeapEventsListener;
import com.tc.objectserver.storage.cache.offheap.api.OffheapStorageManager;
import com.tc.stats.counter.sampled.SampledCounter;
import com.terracottatech.offheapstore.concurrent.ConcurrentOffHeapClockCache;
import com.terracottatech.offheapstore.eviction.EvictionListener;
import com.terracottatech.offheapstore.storage.portability.ByteArrayPortability;

import java.util.Map;
import java.util.concurrent.Callable;

public class OffHeapTCObjectDatabase implements TCLongToBytesDatabase, EvictionListener<Long, byte[]> {

  private static final TCLogger                         logger               = TCLogging
                                                                                 .getLogger(OffHeapTCObjectDatabase.class);

  /**
   * Do-nothing listener used by the shorter constructor, so evicting can forward to listener
   * without a null check.
   */
  private static final EvictionListener<Long, byte[]>   NULL_EVICTION_LISTENER = new EvictionListener<Long, byte[]>() {
    @Override
    public void evicting(Callable<Map.Entry<Long, byte[]>> obj) {
      // NOP
    }
  };

  private final TCLongToBytesDatabase                   delegateObjectDatabase;

  private final ConcurrentOffHeapClockCache<Long, byte[]> offheapCache;
  private final SampledCounter                          l2FaultToOffheap;
  private final SampledCounter                          l2FlushFrmOffheap;
  private final EvictionListener<Long, byte[]>          listener;
  private final OffHeapEventsListener                   offHeapEventsListener = new OffHeapEventsListenerImpl();
  /**
   * Set once the eviction-started event has been fired; volatile so the threads running evicting
   * see the update.
   */
  private volatile boolean                              offheapEvictionStartedEvent = false;

  public OffHeapTCObjectDatabase(OffHeapCacheConfig cacheConfig, TCLongToBytesDatabase objectDatabase,
      OffheapStorageManager offHeapStorageManager, SampledCounter l2FaultToOffheap, SampledCounter l2FlushFrmOffheap) {
    this(cacheConfig, objectDatabase, offHeapStorageManager, NULL_EVICTION_LISTENER, l2FaultToOffheap,
         l2FlushFrmOffheap);
  }

  public OffHeapTCObjectDatabase(OffHeapCacheConfig cacheConfig, TCLongToBytesDatabase objectDatabase,
      OffheapStorageManager offHeapStorageManager, EvictionListener<Long, byte[]> listener,
      SampledCounter l2FaultToOffheap, SampledCounter l2FlushFrmOffheap) {

    this.l2FaultToOffheap = l2FaultToOffheap;
    this.l2FlushFrmOffheap = l2FlushFrmOffheap;
    this.delegateObjectDatabase = objectDatabase;
    // Passing this as the listener routes every cache eviction to evicting below; keys are stored
    // through LongPortability and values as byte arrays.
    this.offheapCache = offHeapStorageManager.createOffHeapCache(cacheConfig.getObjectInitialDataSize(),
                                                                 cacheConfig.getObjectTableSize(),
                                                                 cacheConfig.getObjectConcurrency(), this,
                                                                 new LongPortability(), new ByteArrayPortability());
    this.listener = listener;

    logger.info("Created : " + toString());
  }

  /**
   * Any exception from the cache is logged (message only) and turned into false, so a cache
   * failure never fails the caller's write, which has already reached the delegate.
   */
  private boolean offheapCachePut(long id, byte[] b) {
    try {
      offheapCache.put(id, b);
      return true;
    } catch (Exception e) {
      logger.warn("Offheap Object Cache put failed for " + id + " - " + e.getMessage());
      // ignore, the put failed (proceed further)
      return false;
    }
  }

  @Override
  public TCDatabaseReturnConstants.Status insert(long id, byte[] b, PersistenceTransaction tx) {
    TCDatabaseReturnConstants.Status status = delegateObjectDatabase.insert(id, b, tx);
    if (status == TCDatabaseReturnConstants.Status.SUCCESS) {
      // A failed put may leave an older cached copy, so the id is dropped and the next get misses
      // and reads the new value from the delegate.
      if (!offheapCachePut(id, b)) {
        offheapCache.remove(id);
      }
    }
    return status;
  }

  @Override
  public TCDatabaseReturnConstants.Status update(long id, byte[] b, PersistenceTransaction tx) {
    TCDatabaseReturnConstants.Status status = delegateObjectDatabase.update(id, b, tx);
    if (status == TCDatabaseReturnConstants.Status.SUCCESS) {
      // Same cache handling as insert: drop the id if the put fails.
      if (!offheapCachePut(id, b)) {
        offheapCache.remove(id);
      }
    }
    return status;
  }

  @Override
  public TCDatabaseReturnConstants.Status put(long id, byte[] b, PersistenceTransaction tx) {
    TCDatabaseReturnConstants.Status status = delegateObjectDatabase.put(id, b, tx);
    if (status == TCDatabaseReturnConstants.Status.SUCCESS) {
      // Same cache handling as insert: drop the id if the put fails.
      if (!offheapCachePut(id, b)) {
        offheapCache.remove(id);
      }
    }
    return status;
  }

  @Override
  public byte[] get(long id, PersistenceTransaction tx) {
    // A null from the cache means a miss; a null from the delegate is returned as is and nothing
    // is cached.
    byte[] rv = offheapCache.get(id);
    if (rv == null) {
      rv = delegateObjectDatabase.get(id, tx);
      if (rv != null) {
        // The put result is ignored, so a failed put only means the next get faults again. For
        // example, the first get of id 7 counts one fault, and a second get served from the cache
        // counts none.
        offheapCachePut(id, rv);
        l2FaultToOffheap.increment();
      }
    }
    return rv;
  }

  @Override
  public TCDatabaseReturnConstants.Status delete(long id, PersistenceTransaction tx) {
    // The cache entry is removed before the delegate delete, so whatever status the delegate
    // returns, the next get goes to the delegate.
    offheapCache.remove(id);
    return delegateObjectDatabase.delete(id, tx);
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + " - backed by "
           + delegateObjectDatabase.getClass().getSimpleName();
  }

  @Override
  public void close() {
    // Only the cache is destroyed; the delegate database is not closed here.
    offheapCache.destroy();
    logger.info("Destroyed : " + toString());
  }

  public long getOffheapObjectCachedCount() {
    return offheapCache.getSize();
  }

  public SampledCounter getOffHeapFaultRate() {
    return l2FaultToOffheap;
  }

  public SampledCounter getOffHeapFlushRate() {
    return l2FlushFrmOffheap;
  }

  TCLongToBytesDatabase getDelegateObjectDatabaseForTest() {
    return delegateObjectDatabase;
  }

  @Override
  public void evicting(Callable<Map.Entry<Long, byte[]>> obj) {
    // The flush is counted and the same Callable is forwarded to the supplied listener before the
    // started event is checked.
    l2FlushFrmOffheap.increment();
    listener.evicting(obj);
    if(!offheapEvictionStartedEvent) {
      // fire the eviction-started event only once
      offHeapEventsListener.fireOffheapEvictionStartedEvent();
      offheapEvictionStartedEvent = true;
    }
  }

  public long getExactOffheapObjectCachedCount() {
    return offheapCache.size();
  }

  public long getOffheapObjectAllocatedMemory() {
    return offheapCache.getAllocatedMemory();
  }

}
