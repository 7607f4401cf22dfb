/*
 * Buffers entries evicted from an off-heap cache and writes them in batches to a long-keyed
 * byte-array database. An entry moves from evictedEntries (pending) into
 * evictedEntriesCommitInProgress while its batch's transaction runs. It leaves that map once the
 * batch commits. Reads check pending, then in-progress, then the database, so an evicted value
 * stays readable the whole time. Deletes wait on this object's monitor until the key leaves the
 * in-progress map, so the database delete is issued only after an in-flight write of that key has
 * committed.
 */
package com.tc.objectserver.storage.cache.offheap;

import com.tc.exception.TCRuntimeException;
import com.tc.objectserver.context.OffHeapEvictedEntriesCommitManager;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.PersistenceTransactionProvider;
import com.tc.objectserver.storage.api.TCDatabaseReturnConstants;
import com.tc.objectserver.storage.api.TCLongToBytesDatabase;
import com.tc.properties.TCPropertiesImpl;
import com.tc.util.concurrent.BoundedConcurrentHashMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class EvictedEntriesCommitManagerImpl<K, V> implements OffHeapEvictedEntriesCommitManager {

  /**
   * Both values are read once from TC properties when the class loads.
   */
  private static final int     COMMIT_BATCH   = TCPropertiesImpl.getProperties().getInt("l2.offHeapCache.temp.swap.flush.to.disk.count");
  private static final long    THROTTLE_SIZE  = TCPropertiesImpl.getProperties().getLong("l2.offHeapCache.temp.swap.throttle.size");

  private final BoundedConcurrentHashMap<K, V> evictedEntries           = new BoundedConcurrentHashMap<K, V>(THROTTLE_SIZE);
  /**
   * A key stays here from the putIfAbsent in getEvictedEntriesToCommit until
   * notifyCommittedEntries removes it after the commit.
   */
  private final ConcurrentHashMap<K, V>        evictedEntriesCommitInProgress = new ConcurrentHashMap<K, V>();
  private final TCLongToBytesDatabase          objectDatabase;
  private final PersistenceTransactionProvider ptp;

  public EvictedEntriesCommitManagerImpl(TCLongToBytesDatabase objectDatabase, PersistenceTransactionProvider ptp) {
    this.objectDatabase = objectDatabase;
    this.ptp = ptp;
  }

  public void addToEvictedEntries(Map.Entry<K, V> evictedEntry) {
    this.evictedEntries.put(evictedEntry.getKey(), evictedEntry.getValue());
  }

  /**
   * Removing from the pending map means a value read back before its batch is taken is not written
   * by this manager unless it is evicted again. The cast to Long requires K to be Long.
   */
  public V getEvictedValue(K key, PersistenceTransaction tx) {
    V rv = this.evictedEntries.remove(key);
    if (rv != null) { return rv; }

    rv = this.evictedEntriesCommitInProgress.get(key);
    if (rv != null) { return rv; }

    return (V) this.objectDatabase.get((Long) key, tx);
  }

  @Override
  public void commitEvictedEntries() {
    Map<K, V> entriesToCommit;
    // Each batch gets its own transaction. The loop ends when a batch comes back empty, which also
    // happens when every remaining pending key is already in progress.
    while (!(entriesToCommit = getEvictedEntriesToCommit()).isEmpty()) {
      PersistenceTransaction ptx = this.ptp.newTransaction();
      for (Map.Entry<K, V> entry : entriesToCommit.entrySet()) {
        this.objectDatabase.put((Long) entry.getKey(), (byte[]) entry.getValue(), ptx);
      }
      ptx.commit();
      // Runs only after commit, so readers find the value in the in-progress map until it is in
      // the database.
      notifyCommittedEntries(entriesToCommit);
    }
  }

  /**
   * Synchronized on this, the same monitor removeEvictedEntry holds, so taking a batch never
   * interleaves with a delete's check of the in-progress map.
   */
  private synchronized Map<K, V> getEvictedEntriesToCommit() {
    Map<K, V> map = new HashMap<K, V>();
    int count = 0;
    for (Iterator<Map.Entry<K, V>> iterator = this.evictedEntries.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry<K, V> e = iterator.next();
      K k = e.getKey();
      V v = e.getValue();
      if (k == null || v == null) { continue; }
      // A key already in progress is left in the pending map for a later batch, so two batches
      // never write the same key at once.
      if (this.evictedEntriesCommitInProgress.putIfAbsent(k, v) == null) {
        map.put(k, v);
        iterator.remove();
        // A batch holds at most COMMIT_BATCH entries, e.g. 1000 for 1000.
        if (++count >= COMMIT_BATCH) {
          break;
        }
      }
    }

    return map;
  }

  private void notifyCommittedEntries(Map<K, V> committedEntries) {
    for (Map.Entry<K, V> entry : committedEntries.entrySet()) {
      Object o = this.evictedEntriesCommitInProgress.remove(entry.getKey());
      // Compares by identity: the value removed must be the very object that was put into the
      // batch.
      if (o != entry.getValue()) { throw new AssertionError("Persisted Value not same for " + entry.getKey()); }
    }
    // Wakes threads waiting in removeEvictedEntry so they recheck the in-progress map.
    synchronized (this) {
      notifyAll();
    }
  }

  public TCDatabaseReturnConstants.Status removeEvictedEntry(K key, PersistenceTransaction tx) {
    synchronized (this) {
      this.evictedEntries.remove(key);
      // The loop rechecks after each wakeup because notifyAll fires after every batch, not only
      // the batch holding this key.
      while (this.evictedEntriesCommitInProgress.containsKey(key)) {
        doWait();
      }
    }
    // Runs outside the lock, so batches can be taken while this delete proceeds.
    return this.objectDatabase.delete((Long) key, tx);
  }

  private void doWait() {
    try {
      this.wait();
    } catch (InterruptedException e) {
      // An interrupt during the wait surfaces as an unchecked TCRuntimeException.
      throw new TCRuntimeException(e);
    }
  }

}
