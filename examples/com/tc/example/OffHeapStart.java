/*
 * Builds an off-heap object database on an in-memory store that stands for the disk, either
 * directly in persistent mode or through a swap layer with a commit stage in temp-swap mode. All
 * objects are put in one transaction, read back and compared byte for byte, and the off-heap and
 * disk counters are printed. A map from an off-heap maps database over the same storage manager is
 * then used for three entries. Operator events caught by the registered callback from the start
 * are printed at the end.
 */
package com.tc.example;

import com.tc.async.api.Sink;
import com.tc.async.api.StageManager;
import com.tc.logging.TerracottaOperatorEventLogging;
import com.tc.object.ObjectID;
import com.tc.objectserver.handler.OffHeapNonPersistenceCommitHandler;
import com.tc.objectserver.persistence.db.InMemoryTCLongToBytesDatabase;
import com.tc.objectserver.persistence.db.InMemoryTCMapsDatabase;
import com.tc.objectserver.persistence.db.TCCollectionsSerializer;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.cache.offheap.OffHeapCacheConfig;
import com.tc.objectserver.storage.cache.offheap.OffHeapNonPersistenceTCObjectDatabase;
import com.tc.objectserver.storage.cache.offheap.OffHeapTCMapsDatabase;
import com.tc.objectserver.storage.cache.offheap.OffHeapTCObjectDatabase;
import com.tc.objectserver.storage.cache.offheap.api.OffheapStorageManager;
import com.tc.operatorevent.OperatorEvent;
import com.tc.operatorevent.OperatorEventCallback;
import com.tc.stats.counter.sampled.SampledCounter;
import com.tc.util.Conversion;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server host's part for off-heap storage. Arguments: max off-heap data size in bytes, number of
 * objects, bytes per object, and persistent or temp-swap. Writes the objects through the off-heap
 * object database, reads each back, then puts and gets a few entries in one off-heap map.
 */
public class OffHeapStart {
  /**
   * The arguments are read by position and not checked, so fewer than four throws
   * ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) {
    long maxDataSize = Long.parseLong(args[0]);
    int count = Integer.parseInt(args[1]);
    int size = Integer.parseInt(args[2]);
    // Any fourth argument other than "temp-swap" selects persistent mode.
    boolean tempSwap = "temp-swap".equals(args[3]);

    // Collects every operator event fired from here on, for the count and list printed at the end.
    final List<OperatorEvent> events = new CopyOnWriteArrayList<OperatorEvent>();
    TerracottaOperatorEventLogging.getEventLogger().registerEventCallback(new OperatorEventCallback() {
      public void logOperatorEvent(OperatorEvent event) {
        events.add(event);
      }
    });

    // The chunk is the smaller of the maximum size and 1 << 20 (1048576); a max of 65536 gives a
    // chunk of 65536, and the next argument is then min(65536, 4096) = 4096. The other numbers are
    // passed as they stand.
    int chunk = (int) Math.min(maxDataSize, 1 << 20);
    OffHeapCacheConfig config = new OffHeapCacheConfig(maxDataSize, chunk, Math.min(chunk, 4096), 16 * 1024, 1024,
                                                       4, 4096, 64, 1);
    OffheapStorageManager storageManager = new OffheapStorageManager(config);
    // This in-memory database is the disk tier: objects flushed from off-heap land here, and its
    // size is printed later.
    InMemoryTCLongToBytesDatabase disk = new InMemoryTCLongToBytesDatabase();
    SampledCounter faults = new SampledCounter();
    SampledCounter flushes = new SampledCounter();
    OffHeapTCObjectDatabase objects;
    if (tempSwap) {
      Sink commitSink = new StageManager().createStage("offheap_commit", new OffHeapNonPersistenceCommitHandler());
      // The swap database takes the disk store in both roles and sends its commits to the
      // "offheap_commit" stage; it is passed twice to the object database as well.
      OffHeapNonPersistenceTCObjectDatabase swap = new OffHeapNonPersistenceTCObjectDatabase(disk, disk, commitSink);
      objects = new OffHeapTCObjectDatabase(config, swap, storageManager, swap, faults, flushes);
    } else {
      objects = new OffHeapTCObjectDatabase(config, disk, storageManager, faults, flushes);
    }

    // Every put uses this one transaction, committed only after the loop.
    PersistenceTransaction tx = disk.newTransaction();
    for (long id = 0; id < count; id++) {
      objects.put(id, bytesOf(id, size), tx);
    }
    tx.commit();
    for (long id = 0; id < count; id++) {
      // bytesOf regenerates the exact bytes written for each ID, so a mismatch means the object
      // read back is not the one stored; any mismatch ends the run with status 1.
      if (!Arrays.equals(bytesOf(id, size), objects.get(id, null))) {
        System.out.println("Object " + id + " read back wrong");
        System.exit(1);
      }
    }
    System.out.println(count + " objects of " + size + " bytes written and read back, all bytes equal ("
                       + (tempSwap ? "temp-swap" : "persistent") + " mode)");
    System.out.println("Objects cached off-heap  : " + objects.getExactOffheapObjectCachedCount());
    System.out.println("Faults to off-heap       : " + faults.getValue());
    System.out.println("Flushes from off-heap    : " + flushes.getValue());
    System.out.println("Objects on disk          : " + disk.size());
    System.out.println("Off-heap allocated       : "
                       + Conversion.memoryBytesAsSize(storageManager.getOffHeapTotalAllocatedSize()) + " of "
                       + Conversion.memoryBytesAsSize(maxDataSize));

    // The map sits on the same storage manager as the objects, so both draw on the one off-heap
    // limit.
    Map map = new OffHeapTCMapsDatabase(config, new InMemoryTCMapsDatabase(), storageManager)
        .getBackingMapFactory(new TCCollectionsSerializer()).createBackingMapFor(new ObjectID(1));
    for (int i = 1; i <= 3; i++) {
      map.put("key-" + i, Arrays.asList(i, i * i));
    }
    for (int i = 1; i <= 3; i++) {
      System.out.println("Off-heap map get key-" + i + " : " + map.get("key-" + i));
    }

    // The allocation is printed again after close to show what the object database released.
    objects.close();
    System.out.println("Off-heap allocated after closing the object database: "
                       + Conversion.memoryBytesAsSize(storageManager.getOffHeapTotalAllocatedSize()));
    System.out.println("Operator events fired    : " + events.size());
    for (OperatorEvent event : events) {
      System.out.println("  " + event);
    }
  }

  /**
   * The bytes are fixed by id and size, because Random seeded with the same id always gives the
   * same sequence.
   */
  private static byte[] bytesOf(long id, int size) {
    byte[] b = new byte[size];
    new Random(id).nextBytes(b);
    return b;
  }
}
