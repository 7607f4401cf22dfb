/* Replacement for the off-heap store library's StorageEngine: keeps a map's keys and values encoded in off-heap pages. */
package com.terracottatech.offheapstore.storage;

public interface StorageEngine<K, V> {
  /** Stores the mapping: its encoding, or -1 when no memory can be had for it. */
  long writeMapping(K key, V value);

  void freeMapping(long encoding);

  K readKey(long encoding);

  V readValue(long encoding);

  /** Whether the owner may be made to give memory back to a stealing request. */
  boolean isShrinkable();

  long getAllocatedMemory();

  /** Gives every page back to the page source. */
  void destroy();
}
