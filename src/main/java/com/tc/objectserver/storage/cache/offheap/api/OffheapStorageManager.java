/*
 * Owns one upfront-allocating page source, sized from the config's max data size and chunk sizes,
 * and builds the off-heap object caches and maps on it, so they all draw from the same memory.
 * Each creation attempt bumps one of two counters. If construction throws, a report goes to the
 * console: the config, the allocated size, the free percentage and those counters. The process
 * then exits with status 3. The report suggests raising maxDataSize when less than 5% of the
 * source is free.
 */
package com.tc.objectserver.storage.cache.offheap.api;

import com.tc.logging.CustomerLogging;
import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.objectserver.storage.cache.offheap.OffHeapCacheConfig;
import com.tc.text.PrettyPrintable;
import com.tc.text.PrettyPrinter;
import com.tc.util.Conversion;
import com.terracottatech.offheapstore.buffersource.OffHeapBufferSource;
import com.terracottatech.offheapstore.concurrent.ConcurrentOffHeapClockCache;
import com.terracottatech.offheapstore.concurrent.ConcurrentOffHeapHashMap;
import com.terracottatech.offheapstore.eviction.EvictionListener;
import com.terracottatech.offheapstore.paging.UpfrontAllocatingPageSource;
import com.terracottatech.offheapstore.storage.LongStorageEngine;
import com.terracottatech.offheapstore.storage.OffHeapBufferHalfStorageEngine;
import com.terracottatech.offheapstore.storage.OffHeapBufferStorageEngine;
import com.terracottatech.offheapstore.storage.StorageEngineFactory;
import com.terracottatech.offheapstore.storage.portability.ByteArrayPortability;
import com.terracottatech.offheapstore.storage.portability.Portability;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public class OffheapStorageManager implements PrettyPrintable {
  private static final TCLogger                                 consoleLogger     = CustomerLogging.getConsoleLogger();

  private static final TCLogger                                 logger            = TCLogging
                                                                                      .getLogger(OffheapStorageManager.class);

  /**
   * Incremented in finally blocks, so these count every creation attempt, including failed ones.
   * They are never decremented, so destroyed maps are still counted.
   */
  private final AtomicLong                                      objectDBCacheCount   = new AtomicLong(0);
  private final AtomicLong                                      mapsDBCacheCount     = new AtomicLong(0);

  private final UpfrontAllocatingPageSource                     source;
  private final OffHeapCacheConfig                              offheapCacheConfig;

  public OffheapStorageManager(OffHeapCacheConfig offHeapCacheConfig) {
    this.source = new UpfrontAllocatingPageSource(new OffHeapBufferSource(), offHeapCacheConfig.getMaxDataSize(),
                                                  offHeapCacheConfig.getMaxChunkSize(),
                                                  offHeapCacheConfig.getMinChunkSize());
    this.offheapCacheConfig = offHeapCacheConfig;
    // The source's cleaner is started once here, before any cache or map is built on it.
    source.startCleaner();
  }

  /**
   * Long keys go through LongStorageEngine, and values are held by the half storage engine.
   */
  public ConcurrentOffHeapClockCache<Long, byte[]> createOffHeapCache(int initialDataSize, int tableSize,
                                                                      int concurrency,
                                                                      EvictionListener<Long, byte[]> listener,
                                                                      LongPortability keyPortability,
                                                                      ByteArrayPortability valuePortability) {

    // Values go into a half storage engine on the shared source with the given initial size,
    // wrapped by LongStorageEngine for the long keys.
    StorageEngineFactory<Long, byte[]> storageEngineFactory = LongStorageEngine
        .createFactory(OffHeapBufferHalfStorageEngine.createFactory(source, initialDataSize,
                                                                    valuePortability, false, true));
    try {
      // A null listener selects the constructor that takes no eviction listener.
      if (listener != null) {
        return new ConcurrentOffHeapClockCache<Long, byte[]>(source, storageEngineFactory, listener, tableSize,
                                                             concurrency);
      } else {
        return new ConcurrentOffHeapClockCache<Long, byte[]>(source, storageEngineFactory, tableSize, concurrency);
      }
    } catch (Exception e) {
      // abort the server
      consoleLogger.error("Failed to create OffHeap Object DB.");
      consoleLogger.error(getOffHeapUsageRecommendations());
      logger.error(e);
      // Status 3 ends the whole server rather than returning an error to the caller.
      System.exit(3);
    } finally {
      objectDBCacheCount.incrementAndGet();
    }
    // Needed for compilation, because the compiler does not know that System.exit does not return.
    throw new AssertionError("Not to reach here.");
  }

  public ConcurrentMap<Object, Object> createOffHeapMap(int initialDataSize, int tableSize, int concurrency,
                                                        Portability<Object> keyPortability,
                                                        Portability<Object> valuePortability) {
    // Map keys and values use the given portabilities on the same page source, so maps compete
    // with object caches for the max data size.
    StorageEngineFactory<Object, Object> storageEngineFactory = OffHeapBufferStorageEngine
        .createFactory(source, initialDataSize, keyPortability, valuePortability, true, false);
    try {
      return new ConcurrentOffHeapHashMap<Object, Object>(source, true, storageEngineFactory, tableSize, concurrency);
    } catch (Exception e) {
      // abort the server
      consoleLogger.error("Failed to create OffHeap Maps DB.");
      consoleLogger.error(getOffHeapUsageRecommendations());
      logger.error(e);
      // Same abort path as cache creation, with exit status 3.
      System.exit(3);
    } finally {
      mapsDBCacheCount.incrementAndGet();
    }
    throw new AssertionError("Not to reach here.");
  }

  private String getOffHeapUsageRecommendations() {
    StringBuffer sb = new StringBuffer();
    sb.append("OffHeap Cache Config : " + offheapCacheConfig + "\n");

    // Integer percent free of the configured max. For example, 960 allocated of 1000 gives 96 used
    // and 4 free, which triggers the advice below. 955 of 1000 gives 95.5, cast to 95, leaving 5
    // free and no advice.
    long sourceFreePercentage = 100
                                - (int) (((double) source.getAllocatedSize() / offheapCacheConfig
                                    .getMaxDataSize()) * 100);
    try {
      // If formatting the size as a readable string throws, the raw byte count is written instead.
      sb.append("OffHeap Total Allocation : " + Conversion.memoryBytesAsSize(source.getAllocatedSize()) + "\n");
    } catch (Exception e) {
      sb.append("OffHeap Total Allocation : " + source.getAllocatedSize() + "\n");
    }

    sb.append("OffHeap Space Free : " + sourceFreePercentage + "%" + "\n");
    sb.append("\n");
    sb.append("OffHeap Object DB Count : " + objectDBCacheCount.get() + "\n");
    sb.append("OffHeap Maps DB Count (since the start, might include destroyed maps too): " + mapsDBCacheCount.get()
              + "\n");
    sb.append("\n");

    // Below 5% free, creation likely failed for lack of space in the source, so the advice names
    // the current maxDataSize.
    if (sourceFreePercentage < 5) {
      try {
        sb.append("You can try increasing OffHeap's maxDataSize ("
                  + Conversion.memoryBytesAsSize(offheapCacheConfig.getMaxDataSize())
                  + ") to accomodate more Maps DBs and Object DBs.\n");
      } catch (Exception e) {
        // Same fallback as above: the raw byte value if formatting throws.
        sb.append("You can try increasing OffHeap's maxDataSize (" + offheapCacheConfig.getMaxDataSize()
                  + ") to accomodate more Maps DBs and Object DBs.\n");
      }
    }
    return sb.toString();
  }

  /**
   * Does nothing; the page source is not released here.
   */
  public void close() {
    return;
  }

  @Override
  public PrettyPrinter prettyPrint(PrettyPrinter out) {
    out.print("OffHeap Storage Manager Dump:").flush();
    // Dumps the page source's own toString as the whole state.
    out.print(source.toString()).flush();
    return out;
  }

  public long getOffHeapTotalAllocatedSize() {
    // Reads through getAllocatedSizeUnSync, unlike the report, which uses getAllocatedSize.
    return source.getAllocatedSizeUnSync();
  }

}
