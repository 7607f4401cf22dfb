/*
 * Bridges the off-heap store and TCCollectionsSerializer. Any serializer failure comes out as a
 * TCRuntimeException, since these methods declare no checked exceptions.
 */
package com.tc.objectserver.storage.cache.offheap.api;

import com.tc.exception.TCRuntimeException;
import com.tc.objectserver.persistence.db.TCCollectionsSerializer;
import com.terracottatech.offheapstore.storage.portability.Portability;

import java.nio.ByteBuffer;

/**
 * Keys and values of a persistent map, encoded through the map database's serializer.
 */
public class MapDataPortability implements Portability<Object> {
  private final TCCollectionsSerializer serializer;

  public MapDataPortability(TCCollectionsSerializer serializer) {
    this.serializer = serializer;
  }

  public ByteBuffer encode(Object object) {
    try {
      return ByteBuffer.wrap(serializer.serialize(object));
    } catch (Exception e) {
      throw new TCRuntimeException(e);
    }
  }

  public Object decode(ByteBuffer buffer) {
    byte[] b = new byte[buffer.remaining()];
    // duplicate() leaves the caller's buffer position alone, whereas reading the original would
    // move it past the data.
    buffer.duplicate().get(b);
    try {
      return serializer.deserialize(b);
    } catch (Exception e) {
      throw new TCRuntimeException(e);
    }
  }
}
