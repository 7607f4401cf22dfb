/* Replacement for the off-heap store library's OffHeapBufferHalfStorageEngine: one side of each mapping in an off-heap block. */
package com.terracottatech.offheapstore.storage;

import com.terracottatech.offheapstore.paging.UpfrontAllocatingPageSource;
import com.terracottatech.offheapstore.storage.portability.Portability;

import java.nio.ByteBuffer;

public class OffHeapBufferHalfStorageEngine<T> extends OffHeapStorageArea implements HalfStorageEngine<T> {
  private final Portability<T> portability;

  /** Pages of pageSize bytes; with steal, a refused page makes the source's shrinkables shrink. */
  public static <T> HalfStorageEngine.Factory<T> createFactory(final UpfrontAllocatingPageSource source,
                                                              final int pageSize, final Portability<T> portability,
                                                              final boolean steal, final boolean shrinkable) {
    return new HalfStorageEngine.Factory<T>() {
      public HalfStorageEngine<T> newInstance() {
        return new OffHeapBufferHalfStorageEngine<T>(source, pageSize, portability, steal, shrinkable);
      }
    };
  }

  OffHeapBufferHalfStorageEngine(UpfrontAllocatingPageSource source, int pageSize, Portability<T> portability,
                                 boolean steal, boolean shrinkable) {
    super(source, pageSize, steal, shrinkable);
    this.portability = portability;
  }

  public long write(T object, int headerSize) {
    ByteBuffer v = portability.encode(object);
    long at = allocate(headerSize + 4 + v.remaining());
    if (at >= 0) {
      ByteBuffer b = block(at);
      b.position(headerSize);
      b.putInt(v.remaining()).put(v);
    }
    return at;
  }

  public ByteBuffer header(long encoding) {
    return block(encoding);
  }

  public T read(long encoding, int headerSize) {
    ByteBuffer b = block(encoding);
    return portability.decode(slice(b, headerSize + 4, b.getInt(headerSize)));
  }
}
