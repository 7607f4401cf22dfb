/* Replacement for the off-heap store library's OffHeapBufferSource: direct buffers from the JVM. */
package com.terracottatech.offheapstore.buffersource;

import java.nio.ByteBuffer;

public class OffHeapBufferSource {
  /** A direct buffer of the given size, or null when the JVM has no room for it. */
  public ByteBuffer allocateBuffer(int size) {
    try {
      return ByteBuffer.allocateDirect(size);
    } catch (OutOfMemoryError e) {
      return null;
    }
  }
}
