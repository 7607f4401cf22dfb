/* Replacement for the off-heap store library's LongStorageEngine: long keys in the header of the value's block. */
package com.terracottatech.offheapstore.storage;

public class LongStorageEngine<V> implements StorageEngine<Long, V> {
  private final HalfStorageEngine<V> values;

  public static <V> StorageEngineFactory<Long, V> createFactory(final HalfStorageEngine.Factory<V> valueFactory) {
    return new StorageEngineFactory<Long, V>() {
      public StorageEngine<Long, V> newInstance() {
        return new LongStorageEngine<V>(valueFactory.newInstance());
      }
    };
  }

  LongStorageEngine(HalfStorageEngine<V> values) {
    this.values = values;
  }

  public long writeMapping(Long key, V value) {
    long at = values.write(value, 8);
    if (at >= 0) {
      values.header(at).putLong(0, key);
    }
    return at;
  }

  public void freeMapping(long encoding) {
    values.free(encoding);
  }

  public Long readKey(long encoding) {
    return values.header(encoding).getLong(0);
  }

  public V readValue(long encoding) {
    return values.read(encoding, 8);
  }

  public boolean isShrinkable() {
    return values.isShrinkable();
  }

  public long getAllocatedMemory() {
    return values.getAllocatedMemory();
  }

  public void destroy() {
    values.destroy();
  }
}
