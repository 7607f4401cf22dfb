/* Replacement for the off-heap store library's HalfStorageEngine: keeps one side of a mapping, after a header its user fills. */
package com.terracottatech.offheapstore.storage;

import java.nio.ByteBuffer;

public interface HalfStorageEngine<T> {
  interface Factory<T> {
    HalfStorageEngine<T> newInstance();
  }

  /** Stores the object after headerSize free bytes: its encoding, or -1 when no memory can be had. */
  long write(T object, int headerSize);

  /** The stored block, header first; use absolute access. */
  ByteBuffer header(long encoding);

  T read(long encoding, int headerSize);

  void free(long encoding);

  boolean isShrinkable();

  long getAllocatedMemory();

  void destroy();
}
