/*
 * Stand-in for the host platform's disk maps database, kept in memory: each map's entries as
 * serialized keys and values, written at once whatever the transaction.
 */
package com.tc.objectserver.persistence.db;

import com.tc.object.ObjectID;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.TCMapsDatabase;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryTCMapsDatabase implements TCMapsDatabase {
  // ByteBuffers compare by content, so serialized keys match by value.
  private final ConcurrentHashMap<Long, Map<ByteBuffer, byte[]>> maps = new ConcurrentHashMap<Long, Map<ByteBuffer, byte[]>>();

  private Map<ByteBuffer, byte[]> map(long id) {
    return maps.computeIfAbsent(id, k -> new ConcurrentHashMap<ByteBuffer, byte[]>());
  }

  public long count(PersistenceTransaction tx) {
    long count = 0;
    for (Map<ByteBuffer, byte[]> m : maps.values()) {
      count += m.size();
    }
    return count;
  }

  /** The number of entries removed. */
  public int delete(PersistenceTransaction tx, long id, Object key, TCCollectionsSerializer serializer)
      throws IOException {
    return map(id).remove(ByteBuffer.wrap(serializer.serialize(key))) == null ? 0 : 1;
  }

  public int deleteCollection(long id, PersistenceTransaction tx) {
    Map<ByteBuffer, byte[]> m = maps.remove(id);
    return m == null ? 0 : m.size();
  }

  /**
   * The collection is removed at once and the batched transaction is never used, whereas the host
   * platform's disk database does this delete as part of that batch.
   */
  public void deleteCollectionBatched(long id, BatchedTransaction batchedTransaction) {
    deleteCollection(id, null);
  }

  public void loadMap(PersistenceTransaction tx, long id, Map map, TCCollectionsSerializer serializer)
      throws TCDatabaseException {
    try {
      for (Map.Entry<ByteBuffer, byte[]> e : map(id).entrySet()) {
        map.put(serializer.deserialize(e.getKey().array()), serializer.deserialize(e.getValue()));
      }
    } catch (Exception e) {
      throw new TCDatabaseException(e);
    }
  }

  /** Backing maps on the heap. */
  public BackingMapFactory getBackingMapFactory(TCCollectionsSerializer serializer) {
    return new BackingMapFactory() {
      public Map createBackingMapFor(ObjectID mapID) {
        return new HashMap();
      }
    };
  }

  /** The number of bytes written. */
  public int update(PersistenceTransaction tx, long id, Object key, Object value, TCCollectionsSerializer serializer)
      throws IOException {
    byte[] k = serializer.serialize(key);
    byte[] v = serializer.serialize(value);
    map(id).put(ByteBuffer.wrap(k), v);
    return k.length + v.length;
  }

  public int insert(PersistenceTransaction tx, long id, Object key, Object value, TCCollectionsSerializer serializer)
      throws IOException {
    return update(tx, id, key, value, serializer);
  }
}
