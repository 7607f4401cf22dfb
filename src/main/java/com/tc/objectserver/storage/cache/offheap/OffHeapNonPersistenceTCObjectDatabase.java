/*
 * Acts as a byte-array object store that keeps nothing on its own write path: insert, update and
 * put report SUCCESS without storing. Data arrives instead as an eviction listener. Each evicted
 * entry goes to an EvictedEntriesCommitManagerImpl that writes batches to the wrapped database,
 * and one shared commit context is queued on the sink. Reads and deletes go through that manager,
 * so they see values still waiting to be written as well as stored ones.
 */
package com.tc.objectserver.storage.cache.offheap;

import com.tc.async.api.EventContext;
import com.tc.async.api.Sink;
import com.tc.exception.TCRuntimeException;
import com.tc.objectserver.context.OffHeapNonPersistenceCommitContext;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.PersistenceTransactionProvider;
import com.tc.objectserver.storage.api.TCDatabaseReturnConstants;
import com.tc.objectserver.storage.api.TCLongToBytesDatabase;
import com.terracottatech.offheapstore.eviction.EvictionListener;

import java.util.Map;
import java.util.concurrent.Callable;

public class OffHeapNonPersistenceTCObjectDatabase implements TCLongToBytesDatabase, EvictionListener<Long, byte[]> {

  private final EvictedEntriesCommitManagerImpl<Long, byte[]> evictedEntriesCommitManager;
  private final Sink                                       evictedCommitSink;
  private final EventContext context;

  public OffHeapNonPersistenceTCObjectDatabase(TCLongToBytesDatabase objectDatabase, PersistenceTransactionProvider persistenceTransactionProvider, Sink evictedCommitSink) {
    this.evictedCommitSink = evictedCommitSink;
    // Created here and owned by this object; the commit context built next wraps the same
    // instance.
    this.evictedEntriesCommitManager = new EvictedEntriesCommitManagerImpl<Long, byte[]>(objectDatabase, persistenceTransactionProvider);
    this.context = new OffHeapNonPersistenceCommitContext(evictedEntriesCommitManager);
  }

  @Override
  public TCDatabaseReturnConstants.Status insert(long id, byte[] b, PersistenceTransaction tx) {
    return TCDatabaseReturnConstants.Status.SUCCESS;
  }

  @Override
  public TCDatabaseReturnConstants.Status update(long id, byte[] b, PersistenceTransaction tx) {
    return TCDatabaseReturnConstants.Status.SUCCESS;
  }

  @Override
  public TCDatabaseReturnConstants.Status put(long id, byte[] b, PersistenceTransaction tx) {
    return TCDatabaseReturnConstants.Status.SUCCESS;
  }

  @Override
  public byte[] get(long id, PersistenceTransaction tx) {
    return this.evictedEntriesCommitManager.getEvictedValue(id, tx);
  }

  @Override
  public TCDatabaseReturnConstants.Status delete(long id, PersistenceTransaction tx) {
    // May block until a batch holding this id has committed, then deletes from the wrapped
    // database.
    return this.evictedEntriesCommitManager.removeEvictedEntry(id, tx);
  }

  @Override
  public String toString() {
    return "TempSwap-TCObjectDatabase";
  }

  /**
   * The entry is fetched by calling evictee. If that throws, the failure becomes a
   * TCRuntimeException carrying its message, and nothing is queued. The same context instance is
   * queued on every eviction.
   */
  @Override
  public void evicting(Callable<Map.Entry<Long, byte[]>> evictee) {
    try {
      this.evictedEntriesCommitManager.addToEvictedEntries(evictee.call());
    } catch (Exception e) {
      throw new TCRuntimeException("OffHeap NonPerst evict event failure: "  + e);
    }
    this.evictedCommitSink.addLossy(this.context);
  }
}
