/*
 * Keeps Terracotta map data by passing inserts, updates, deletes, counts and loads straight to a
 * wrapped TCMapsDatabase. The backing maps that hold map contents are built off-heap instead.
 * getBackingMapFactory is the one method with its own logic: it hands out a factory whose maps
 * come from the off-heap storage manager and are sized from the cache config. The wrapped database
 * and the storage manager are supplied by the caller and used as given.
 */
package com.tc.objectserver.storage.cache.offheap;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.object.ObjectID;
import com.tc.objectserver.persistence.db.BatchedTransaction;
import com.tc.objectserver.persistence.db.TCCollectionsSerializer;
import com.tc.objectserver.persistence.db.TCDatabaseException;
import com.tc.objectserver.storage.api.PersistenceTransaction;
import com.tc.objectserver.storage.api.TCMapsDatabase;
import com.tc.objectserver.storage.cache.offheap.api.MapDataPortability;
import com.tc.objectserver.storage.cache.offheap.api.OffheapStorageManager;
import com.terracottatech.offheapstore.storage.portability.Portability;

import java.io.IOException;
import java.util.Map;

public class OffHeapTCMapsDatabase implements TCMapsDatabase {

  private final TCMapsDatabase mapsDatabase;
  private final OffHeapCacheConfig cacheConfig;
  private final  OffheapStorageManager offHeapStorageManager;
  private static final TCLogger logger = TCLogging.getLogger(OffHeapTCMapsDatabase.class);

  public OffHeapTCMapsDatabase(OffHeapCacheConfig cacheConfig, TCMapsDatabase mapsDatabase,
                               OffheapStorageManager offHeapStorageManager) {
    this.cacheConfig = cacheConfig;
    this.mapsDatabase = mapsDatabase;
    this.offHeapStorageManager = offHeapStorageManager;
    // Logged at construction through toString, which names this class and the wrapped database's
    // class.
    logger.info("Created: " + toString());
  }

  @Override
  public long count(PersistenceTransaction tx) {
    return this.mapsDatabase.count(tx);
  }

  @Override
  public int delete(PersistenceTransaction tx, long id, Object key, TCCollectionsSerializer serializer)
      throws TCDatabaseException, IOException {
    return this.mapsDatabase.delete(tx, id, key, serializer);
  }

  @Override
  public int deleteCollection(long id, PersistenceTransaction tx) throws TCDatabaseException {
    return this.mapsDatabase.deleteCollection(id, tx);
  }

  @Override
  public void deleteCollectionBatched(long id, BatchedTransaction batchedTransaction) throws TCDatabaseException {
    this.mapsDatabase.deleteCollectionBatched(id, batchedTransaction);
  }

  @Override
  public void loadMap(PersistenceTransaction tx, long id, Map map, TCCollectionsSerializer serializer) throws TCDatabaseException {
    this.mapsDatabase.loadMap(tx, id, map, serializer);
  }

  /**
   * The anonymous factory captures serializer, so every map it creates converts keys and values
   * with that same serializer.
   */
  @Override
  public BackingMapFactory getBackingMapFactory(final TCCollectionsSerializer serializer) {
    return new BackingMapFactory() {
      @Override
      public Map createBackingMapFor(ObjectID mapID) {
        // A new portability is built for each map and serves for both keys and values, since the
        // same instance is passed twice below.
        Portability<Object> portability = new MapDataPortability(serializer);

        // Initial data size, table size and concurrency are read from the config on each call, so
        // every map gets the config's values at the moment it is created.
        return offHeapStorageManager
            .createOffHeapMap(cacheConfig.getMapInitialDataSize(), cacheConfig.getMapTableSize(), cacheConfig.getMapConcurrency(), portability, portability);
      }
    };
  }

  @Override
  public String toString() {
    // Gives, for example, "OffHeapTCMapsDatabase - backed by " followed by the wrapped database's
    // simple class name.
    return this.getClass().getSimpleName() + " - backed by " + this.mapsDatabase.getClass().getSimpleName();
  }

  @Override
  public int update(PersistenceTransaction tx, long id, Object key, Object value, TCCollectionsSerializer serializer) throws IOException, TCDatabaseException {
    return this.mapsDatabase.update(tx, id, key, value, serializer);
  }

  @Override
  public int insert(PersistenceTransaction tx, long id, Object key, Object value, TCCollectionsSerializer serializer) throws IOException, TCDatabaseException {
    return this.mapsDatabase.insert(tx, id, key, value, serializer);
  }
}
