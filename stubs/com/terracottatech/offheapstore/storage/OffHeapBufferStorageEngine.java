/* Replacement for the off-heap store library's OffHeapBufferStorageEngine: key and value of each mapping in one off-heap block. */
package com.terracottatech.offheapstore.storage;

import com.terracottatech.offheapstore.paging.UpfrontAllocatingPageSource;
import com.terracottatech.offheapstore.storage.portability.Portability;

import java.nio.ByteBuffer;

public class OffHeapBufferStorageEngine<K, V> extends OffHeapStorageArea implements StorageEngine<K, V> {
  private final Portability<K> keyPortability;
  private final Portability<V> valuePortability;

  /** Pages of pageSize bytes; with steal, a refused page makes the source's shrinkables shrink. */
  public static <K, V> StorageEngineFactory<K, V> createFactory(final UpfrontAllocatingPageSource source,
                                                                final int pageSize,
                                                                final Portability<K> keyPortability,
                                                                final Portability<V> valuePortability,
                                                                final boolean steal, final boolean shrinkable) {
    return new StorageEngineFactory<K, V>() {
      public StorageEngine<K, V> newInstance() {
        return new OffHeapBufferStorageEngine<K, V>(source, pageSize, keyPortability, valuePortability, steal, shrinkable);
      }
    };
  }

  OffHeapBufferStorageEngine(UpfrontAllocatingPageSource source, int pageSize, Portability<K> keyPortability,
                             Portability<V> valuePortability, boolean steal, boolean shrinkable) {
    super(source, pageSize, steal, shrinkable);
    this.keyPortability = keyPortability;
    this.valuePortability = valuePortability;
  }

  public long writeMapping(K key, V value) {
    ByteBuffer k = keyPortability.encode(key);
    ByteBuffer v = valuePortability.encode(value);
    long at = allocate(8 + k.remaining() + v.remaining());
    if (at >= 0) {
      block(at).putInt(k.remaining()).putInt(v.remaining()).put(k).put(v);
    }
    return at;
  }

  public void freeMapping(long encoding) {
    free(encoding);
  }

  public K readKey(long encoding) {
    ByteBuffer b = block(encoding);
    return keyPortability.decode(slice(b, 8, b.getInt(0)));
  }

  public V readValue(long encoding) {
    ByteBuffer b = block(encoding);
    return valuePortability.decode(slice(b, 8 + b.getInt(0), b.getInt(4)));
  }
}
