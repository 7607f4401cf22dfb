/* Replacement for the off-heap store library's StorageEngineFactory: one engine per map segment. */
package com.terracottatech.offheapstore.storage;

public interface StorageEngineFactory<K, V> {
  StorageEngine<K, V> newInstance();
}
