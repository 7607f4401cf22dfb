/* Stand-in for the host platform's BoundedConcurrentHashMap: a put of a new key waits while the map holds its bound. */
package com.tc.util.concurrent;

import com.tc.exception.TCRuntimeException;

import java.util.concurrent.ConcurrentHashMap;

public class BoundedConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
  private final long bound;

  public BoundedConcurrentHashMap(long bound) {
    this.bound = bound;
  }

  @Override
  public V put(K key, V value) {
    synchronized (this) {
      while (size() >= bound && !containsKey(key)) {
        try {
          // Timed, as removals through an iterator send no notice.
          wait(10);
        } catch (InterruptedException e) {
          throw new TCRuntimeException(e);
        }
      }
      return super.put(key, value);
    }
  }

  @Override
  public V remove(Object key) {
    V v = super.remove(key);
    synchronized (this) {
      notifyAll();
    }
    return v;
  }
}
