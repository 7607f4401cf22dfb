/* Replacement for the off-heap store library's EvictionListener: told of each entry a cache evicts. */
package com.terracottatech.offheapstore.eviction;

import java.util.Map;
import java.util.concurrent.Callable;

public interface EvictionListener<K, V> {
  /** The callable reads the evicted entry; it is valid only during this call. */
  void evicting(Callable<Map.Entry<K, V>> callable);
}
