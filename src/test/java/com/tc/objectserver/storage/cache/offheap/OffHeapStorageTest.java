/*
 * Checks the off-heap object cache in front of a byte store: eviction to disk in swap and
 * write-through use, the flush counter and operator event, and the evicted-entries commit manager.
 * Each test instance builds one config and one storage manager. The config is small enough that
 * 300 objects of 500 bytes cannot all stay cached, so puts force evictions. The last test fills
 * the object cache and then checks that a map built from the same manager stays within the
 * config's maximum data size.
 */
package com.tc.objectserver.storage.cache.offheap;

import static com.tc.objectserver.storage.api.TCDatabaseReturnConstants.Status.ALREADY_EXISTS;
import static com.tc.objectserver.storage.api.TCDatabaseReturnConstants.Status.NOT_FOUND;
import static com.tc.objectserver.storage.api.TCDatabaseReturnConstants.Status.SUCCESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tc.async.api.StageManager;
import com.tc.logging.TerracottaOperatorEventLogging;
import com.tc.object.ObjectID;
import com.tc.objectserver.handler.OffHeapNonPersistenceCommitHandler;
import com.tc.objectserver.persistence.db.InMemoryTCLongToBytesDatabase;
import com.tc.objectserver.persistence.db.InMemoryTCMapsDatabase;
import com.tc.objectserver.persistence.db.TCCollectionsSerializer;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.TCDatabaseReturnConstants.Status;
import com.tc.objectserver.storage.cache.offheap.api.OffheapStorageManager;
import com.tc.operatorevent.OperatorEvent;
import com.tc.stats.counter.sampled.SampledCounter;
import org.junit.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class OffHeapStorageTest {
  private final OffHeapCacheConfig    config  = new OffHeapCacheConfig(64 * 1024, 64 * 1024, 4096, 8192, 64, 2, 4096,
                                                                       16, 1);
  private final OffheapStorageManager manager = new OffheapStorageManager(config);

  /**
   * Seeding Random with the ID makes the same ID always give the same 500 bytes, so expected
   * values can be rebuilt at any time.
   */
  private static byte[] bytes(long id) {
    byte[] b = new byte[500];
    new Random(id).nextBytes(b);
    return b;
  }

  @Test
  public void tempSwapReadsBackAllObjectsAndEvictsToDisk() {
    InMemoryTCLongToBytesDatabase disk = new InMemoryTCLongToBytesDatabase();
    // The swap database writes evicted objects to the in-memory disk through a commit stage. The
    // size check after the puts relies on every eviction having reached disk by then.
    OffHeapNonPersistenceTCObjectDatabase swap = new OffHeapNonPersistenceTCObjectDatabase(disk, disk, new StageManager()
        .createStage("commit", new OffHeapNonPersistenceCommitHandler()));
    OffHeapTCObjectDatabase db = new OffHeapTCObjectDatabase(config, swap, manager, swap, new SampledCounter(),
                                                             new SampledCounter());
    for (long id = 0; id < 300; id++) {
      assertEquals(SUCCESS, db.put(id, bytes(id), null));
    }
    long cached = db.getExactOffheapObjectCachedCount();
    // Some objects stay cached and the rest have been evicted.
    assertTrue(cached > 0 && cached < 300);
    // Every object that is not cached is on disk; for example, with 120 cached, disk holds 180.
    assertEquals(300 - cached, disk.size());
    for (long id = 0; id < 300; id++) {
      // Each object reads back intact, whether from the cache or from disk.
      assertArrayEquals(bytes(id), db.get(id, null));
    }
  }

  @Test
  public void writeThroughTouchesTheCacheOnlyOnSuccessAndDeletesFromBoth() {
    InMemoryTCLongToBytesDatabase disk = new InMemoryTCLongToBytesDatabase();
    OffHeapTCObjectDatabase db = new OffHeapTCObjectDatabase(config, disk, manager, new SampledCounter(),
                                                             new SampledCounter());
    assertEquals(SUCCESS, db.insert(1, bytes(1), null));
    // The failed second insert must not replace the cached bytes, which the get of ID 1 checks
    // below.
    assertEquals(ALREADY_EXISTS, db.insert(1, bytes(2), null));
    assertEquals(NOT_FOUND, db.update(2, bytes(2), null));
    assertArrayEquals(bytes(1), db.get(1, null));
    // The failed update left nothing behind for ID 2.
    assertNull(db.get(2, null));
    assertEquals(SUCCESS, db.delete(1, null));
    // The delete empties both the cache and the disk.
    assertEquals(0, db.getExactOffheapObjectCachedCount());
    assertNull(disk.get(1, null));
  }

  @Test
  public void evictionCountsEachFlushAndFiresTheStartedEventOnce() {
    List<OperatorEvent> events = new CopyOnWriteArrayList<OperatorEvent>();
    // The callback is added to the process-wide event logger, so it sees every event fired from
    // here on.
    TerracottaOperatorEventLogging.getEventLogger().registerEventCallback(events::add);
    SampledCounter flushes = new SampledCounter();
    OffHeapTCObjectDatabase db = new OffHeapTCObjectDatabase(config, new InMemoryTCLongToBytesDatabase(), manager,
                                                             new SampledCounter(), flushes);
    for (long id = 0; id < 300; id++) {
      db.put(id, bytes(id), null);
    }
    assertTrue(flushes.getValue() > 1);
    // Each evicted object counts one flush: 300 puts minus the objects still cached.
    assertEquals(300 - db.getExactOffheapObjectCachedCount(), flushes.getValue());
    // Many evictions still fire only one eviction-started event.
    assertEquals(1, events.size());
    assertTrue(events.get(0).getEventMessage().contains("eviction"));
  }

  @Test
  public void commitBatchesSkipValuesReadBackAndRemoveWaitsForCommit() throws Exception {
    InMemoryTCLongToBytesDatabase disk = new InMemoryTCLongToBytesDatabase();
    EvictedEntriesCommitManagerImpl<Long, byte[]> manager = new EvictedEntriesCommitManagerImpl<Long, byte[]>(disk, disk);
    manager.addToEvictedEntries(new SimpleEntry<Long, byte[]>(1L, bytes(1)));
    // An entry that is evicted but not yet committed can still be read back.
    assertArrayEquals(bytes(1), manager.getEvictedValue(1L, null));
    // The entry read back above is skipped by this commit, so disk has nothing for ID 1.
    manager.commitEvictedEntries();
    assertNull(disk.get(1, null));

    // 1001 pending entries go out in batches of at most the configured 1000: two transactions.
    final int[] transactions = { 0 };
    // The second argument supplies transactions; wrapping it counts how many the commit opens.
    EvictedEntriesCommitManagerImpl<Long, byte[]> batched = new EvictedEntriesCommitManagerImpl<Long, byte[]>(
        disk, () -> {
          transactions[0]++;
          return disk.newTransaction();
        });
    for (long id = 0; id < 1001; id++) {
      batched.addToEvictedEntries(new SimpleEntry<Long, byte[]>(id, new byte[1]));
    }
    batched.commitEvictedEntries();
    assertEquals(2, transactions[0]);
    // ID 1 is among these entries, and disk was empty before, so every one of the 1001 entries is
    // now on disk.
    assertEquals(1001, disk.size());

    final CountDownLatch inPut = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    // put signals on entry and then waits for release, which holds the commit in the middle of its
    // write.
    InMemoryTCLongToBytesDatabase slowDisk = new InMemoryTCLongToBytesDatabase() {
      @Override
      public Status put(long id, byte[] b, PersistenceTransaction tx) {
        inPut.countDown();
        try {
          release.await();
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
        return super.put(id, b, tx);
      }
    };
    final EvictedEntriesCommitManagerImpl<Long, byte[]> slow = new EvictedEntriesCommitManagerImpl<Long, byte[]>(
        slowDisk, slowDisk);
    slow.addToEvictedEntries(new SimpleEntry<Long, byte[]>(2L, bytes(2)));
    Thread committer = new Thread(slow::commitEvictedEntries);
    committer.start();
    inPut.await();
    Thread remover = new Thread(() -> slow.removeEvictedEntry(2L, null));
    remover.start();
    remover.join(300);
    // After 300 ms the remove is still waiting, because the commit of the same entry is still
    // inside put.
    assertTrue(remover.isAlive());
    release.countDown();
    remover.join();
    committer.join();
    // The remove ran after the commit, so nothing is left on disk for ID 2.
    assertNull(slowDisk.get(2, null));
  }

  @Test
  public void mapFromTheManagerGetsRoomFromAFullObjectCacheWithinTheMaxDataSize() {
    SampledCounter flushes = new SampledCounter();
    OffHeapTCObjectDatabase db = new OffHeapTCObjectDatabase(config, new InMemoryTCLongToBytesDatabase(), manager,
                                                             new SampledCounter(), flushes);
    for (long id = 0; id < 300; id++) {
      db.put(id, bytes(id), null);
    }
    // The object cache has started evicting, so the map below must find room by taking it from the
    // object cache.
    assertTrue(flushes.getValue() > 0);
    Map map = new OffHeapTCMapsDatabase(config, new InMemoryTCMapsDatabase(), manager)
        .getBackingMapFactory(new TCCollectionsSerializer()).createBackingMapFor(new ObjectID(7));
    for (int i = 0; i < 200; i++) {
      map.put("k" + i, Arrays.asList(i, "v" + i));
      // Total allocation stays within the maximum data size after every put.
      assertTrue(manager.getOffHeapTotalAllocatedSize() <= config.getMaxDataSize());
    }
    map.put("k0", "replaced");
    // Replacing a key keeps the count at 200.
    assertEquals(200, map.size());
    // A new String instance finds the entry, so keys are matched by equality, not identity.
    assertEquals("replaced", map.get(new String("k0")));
    assertEquals(Arrays.asList(199, "v199"), map.get("k199"));
  }
}
