/*
 * Stand-in for the host platform's disk object database, kept in memory: object bytes by id; the
 * writes made in a transaction land on its commit, and reads in it see them first.
 */
package com.tc.objectserver.persistence.db;

import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.PersistenceTransactionProvider;
import com.tc.objectserver.storage.api.TCDatabaseReturnConstants.Status;
import com.tc.objectserver.storage.api.TCLongToBytesDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryTCLongToBytesDatabase implements TCLongToBytesDatabase, PersistenceTransactionProvider {
  private final Map<Long, byte[]> store = new ConcurrentHashMap<Long, byte[]>();

  private class Transaction implements PersistenceTransaction {
    // A null value is a delete.
    private final Map<Long, byte[]> writes = new HashMap<Long, byte[]>();

    public void commit() {
      synchronized (store) {
        for (Map.Entry<Long, byte[]> e : writes.entrySet()) {
          if (e.getValue() == null) {
            store.remove(e.getKey());
          } else {
            store.put(e.getKey(), e.getValue());
          }
        }
      }
      writes.clear();
    }
  }

  public PersistenceTransaction newTransaction() {
    return new Transaction();
  }

  public Status insert(long id, byte[] b, PersistenceTransaction tx) {
    return get(id, tx) != null ? Status.ALREADY_EXISTS : write(id, b, tx);
  }

  public Status update(long id, byte[] b, PersistenceTransaction tx) {
    return get(id, tx) == null ? Status.NOT_FOUND : write(id, b, tx);
  }

  public Status put(long id, byte[] b, PersistenceTransaction tx) {
    return write(id, b, tx);
  }

  public Status delete(long id, PersistenceTransaction tx) {
    return get(id, tx) == null ? Status.NOT_FOUND : write(id, null, tx);
  }

  public byte[] get(long id, PersistenceTransaction tx) {
    if (tx != null && ((Transaction) tx).writes.containsKey(id)) { return ((Transaction) tx).writes.get(id); }
    return store.get(id);
  }

  /** Without a transaction the write lands at once. */
  private Status write(long id, byte[] b, PersistenceTransaction tx) {
    if (tx != null) {
      ((Transaction) tx).writes.put(id, b);
    } else if (b == null) {
      store.remove(id);
    } else {
      store.put(id, b);
    }
    return Status.SUCCESS;
  }

  public int size() {
    return store.size();
  }
}
