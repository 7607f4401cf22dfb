/* Replacement for the off-heap store library's ByteArrayPortability: byte arrays as they are. */
package com.terracottatech.offheapstore.storage.portability;

import java.nio.ByteBuffer;

public class ByteArrayPortability implements Portability<byte[]> {
  public ByteBuffer encode(byte[] object) {
    return ByteBuffer.wrap(object);
  }

  public byte[] decode(ByteBuffer buffer) {
    byte[] b = new byte[buffer.remaining()];
    buffer.get(b);
    return b;
  }
}
