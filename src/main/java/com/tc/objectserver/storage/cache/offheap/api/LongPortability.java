/*
 * Turns each Long into eight big-endian bytes and back, with no length or tag.
 */
package com.tc.objectserver.storage.cache.offheap.api;

import com.terracottatech.offheapstore.storage.portability.Portability;

import java.nio.ByteBuffer;

/**
 * Object ids as their eight bytes.
 */
public class LongPortability implements Portability<Long> {
  public ByteBuffer encode(Long object) {
    ByteBuffer b = ByteBuffer.allocate(8);
    // An absolute put keeps the position at 0, so no flip is needed.
    b.putLong(0, object);
    return b;
  }

  public Long decode(ByteBuffer buffer) {
    return buffer.getLong(buffer.position());
  }
}
