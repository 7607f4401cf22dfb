/*
 * Replacement for the off-heap store library's ConcurrentOffHeapHashMap: a ConcurrentMap whose
 * segments keep their hash tables and, through a storage engine, their entries in off-heap pages.
 */
package com.terracottatech.offheapstore.concurrent;

import com.terracottatech.offheapstore.eviction.EvictionListener;
import com.terracottatech.offheapstore.paging.Page;
import com.terracottatech.offheapstore.paging.UpfrontAllocatingPageSource;
import com.terracottatech.offheapstore.storage.StorageEngine;
import com.terracottatech.offheapstore.storage.StorageEngineFactory;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

public class ConcurrentOffHeapHashMap<K, V> extends AbstractMap<K, V> implements ConcurrentMap<K, V>,
    UpfrontAllocatingPageSource.Shrinkable {

  // A table slot: the entry's encoding (long), its hash (int) and its state (int).
  private static final int                  SLOT       = 16;
  private static final int                  EMPTY      = 0;
  private static final int                  LIVE       = 1;
  private static final int                  REFERENCED = 2;
  private static final Object               MATCH_ANY  = new Object();

  private final UpfrontAllocatingPageSource source;
  private final boolean                     tablesSteal;
  private final List<Segment>               segments   = new ArrayList<Segment>();
  private int                               shrinkTurn;

  /** With tablesSteal, a refused table page makes the source's shrinkables shrink. */
  public ConcurrentOffHeapHashMap(UpfrontAllocatingPageSource source, boolean tablesSteal,
                                  StorageEngineFactory<K, V> factory, int tableSize, int concurrency) {
    this.source = source;
    this.tablesSteal = tablesSteal;
    for (int i = 0; i < concurrency; i++) {
      segments.add(new Segment(factory.newInstance(), tableSize / concurrency));
    }
    if (segments.get(0).engine.isShrinkable()) {
      source.addShrinkable(this);
    }
  }

  private static int hash(Object key) {
    int h = key.hashCode() * 0x9E3779B9;
    return h ^ (h >>> 16);
  }

  private Segment segmentFor(int hash) {
    return segments.get((hash >>> 16) % segments.size());
  }

  /** Frees room in a full segment: a plain map cannot, a cache evicts. */
  boolean evict(Segment segment) {
    return false;
  }

  public V get(Object key) {
    int h = hash(key);
    Segment s = segmentFor(h);
    s.lock();
    try {
      int i = s.find(key, h);
      if (i < 0) { return null; }
      s.table().putInt(i * SLOT + 12, REFERENCED);
      return s.engine.readValue(s.encoding(i));
    } finally {
      s.unlock();
    }
  }

  public V put(K key, V value) {
    return put(key, value, false, null);
  }

  public V putIfAbsent(K key, V value) {
    return put(key, value, true, null);
  }

  public V replace(K key, V value) {
    return put(key, value, false, MATCH_ANY);
  }

  public boolean replace(K key, V oldValue, V newValue) {
    return oldValue.equals(put(key, newValue, false, oldValue));
  }

  /** Writes the mapping unless onlyIfAbsent finds one, or expected (if given) does not match the present value. */
  private V put(K key, V value, boolean onlyIfAbsent, Object expected) {
    int h = hash(key);
    Segment s = segmentFor(h);
    s.lock();
    try {
      int i = s.find(key, h);
      V old = i < 0 ? null : s.engine.readValue(s.encoding(i));
      if ((old != null && onlyIfAbsent) || (expected != null && (old == null
          || (expected != MATCH_ANY && !expected.equals(old))))) { return old; }
      // A table keeps a quarter of its slots empty: it grows, or else the segment makes room.
      if (i < 0 && s.live * 4 >= s.capacity * 3 && !s.grow()) {
        while (s.live * 4 >= s.capacity * 3) {
          s.makeRoom();
        }
      }
      long encoding;
      while ((encoding = s.engine.writeMapping(key, value)) < 0) {
        s.makeRoom();
        i = s.find(key, h);
      }
      if (i >= 0) {
        s.engine.freeMapping(s.encoding(i));
      } else {
        i = s.freeSlot(h);
        s.live++;
      }
      s.set(s.table(), i, encoding, h, REFERENCED);
      return old;
    } finally {
      s.unlock();
    }
  }

  public V remove(Object key) {
    return removeMatching(key, null);
  }

  public boolean remove(Object key, Object value) {
    return value != null && removeMatching(key, value) != null;
  }

  private V removeMatching(Object key, Object expected) {
    int h = hash(key);
    Segment s = segmentFor(h);
    s.lock();
    try {
      int i = s.find(key, h);
      if (i < 0) { return null; }
      V old = s.engine.readValue(s.encoding(i));
      if (expected != null && !expected.equals(old)) { return null; }
      s.removeAt(i);
      return old;
    } finally {
      s.unlock();
    }
  }

  public boolean shrink() {
    for (int n = 0; n < segments.size(); n++) {
      Segment s = segments.get((shrinkTurn++ & Integer.MAX_VALUE) % segments.size());
      s.lock();
      try {
        if (evict(s)) { return true; }
      } finally {
        s.unlock();
      }
    }
    return false;
  }

  /** Counts the entries segment by segment under each one's lock. */
  public int size() {
    int size = 0;
    for (Segment s : segments) {
      s.lock();
      try {
        size += s.live;
      } finally {
        s.unlock();
      }
    }
    return size;
  }

  /** Counts the entries without locking, so it may be off while writes go on. */
  public long getSize() {
    long size = 0;
    for (Segment s : segments) {
      size += s.live;
    }
    return size;
  }

  /** Off-heap bytes held by the tables and the storage engines. */
  public long getAllocatedMemory() {
    long size = 0;
    for (Segment s : segments) {
      s.lock();
      try {
        size += s.engine.getAllocatedMemory() + (s.table == null ? 0 : s.table.size());
      } finally {
        s.unlock();
      }
    }
    return size;
  }

  /** Gives all the map's memory back to the page source; the map is unusable afterwards. */
  public void destroy() {
    source.removeShrinkable(this);
    for (Segment s : segments) {
      s.lock();
      try {
        s.engine.destroy();
        source.free(s.table);
        s.table = null;
        s.live = 0;
      } finally {
        s.unlock();
      }
    }
  }

  public Set<Map.Entry<K, V>> entrySet() {
    return new AbstractSet<Map.Entry<K, V>>() {
      public int size() {
        return ConcurrentOffHeapHashMap.this.size();
      }

      public Iterator<Map.Entry<K, V>> iterator() {
        final Iterator<Map.Entry<K, V>> it = snapshot().iterator();
        return new Iterator<Map.Entry<K, V>>() {
          private Map.Entry<K, V> last;

          public boolean hasNext() {
            return it.hasNext();
          }

          public Map.Entry<K, V> next() {
            return last = it.next();
          }

          public void remove() {
            ConcurrentOffHeapHashMap.this.remove(last.getKey());
          }
        };
      }
    };
  }

  private List<Map.Entry<K, V>> snapshot() {
    List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>();
    for (Segment s : segments) {
      s.lock();
      try {
        for (int i = 0; i < s.capacity; i++) {
          if (s.state(i) > 0) {
            entries.add(s.entry(s.encoding(i)));
          }
        }
      } finally {
        s.unlock();
      }
    }
    return entries;
  }

  final class Segment extends ReentrantLock {
    final StorageEngine<K, V> engine;
    private Page              table;
    private int               capacity;
    private volatile int      live;
    private int               hand;

    Segment(StorageEngine<K, V> engine, int slots) {
      this.engine = engine;
      int capacity = 4;
      while (capacity < slots) {
        capacity <<= 1;
      }
      this.table = source.allocate(capacity * SLOT, tablesSteal);
      if (table == null) { throw new IllegalStateException("No off-heap room for a table of " + capacity + " slots"); }
      this.capacity = capacity;
    }

    ByteBuffer table() {
      return table.asByteBuffer();
    }

    int state(int i) {
      return table().getInt(i * SLOT + 12);
    }

    long encoding(int i) {
      return table().getLong(i * SLOT);
    }

    void set(ByteBuffer t, int i, long encoding, int hash, int state) {
      t.putLong(i * SLOT, encoding).putInt(i * SLOT + 8, hash).putInt(i * SLOT + 12, state);
    }

    int find(Object key, int hash) {
      for (int n = 0, i = hash & (capacity - 1); n < capacity; n++, i = (i + 1) & (capacity - 1)) {
        int state = state(i);
        if (state == EMPTY) { return -1; }
        if (table().getInt(i * SLOT + 8) == hash && key.equals(engine.readKey(encoding(i)))) { return i; }
      }
      return -1;
    }

    int freeSlot(int hash) {
      int i = hash & (capacity - 1);
      while (state(i) != EMPTY) {
        i = (i + 1) & (capacity - 1);
      }
      return i;
    }

    /** Moves the slots to a table twice as big: false, keeping the old one, when it is refused. */
    boolean grow() {
      Page bigger = source.allocate(capacity * 2 * SLOT, tablesSteal);
      if (bigger == null) { return false; }
      ByteBuffer old = table();
      Page oldTable = table;
      int oldCapacity = capacity;
      table = bigger;
      capacity *= 2;
      for (int j = 0; j < oldCapacity; j++) {
        if (old.getInt(j * SLOT + 12) != EMPTY) {
          int hash = old.getInt(j * SLOT + 8);
          set(table(), freeSlot(hash), old.getLong(j * SLOT), hash, old.getInt(j * SLOT + 12));
        }
      }
      source.free(oldTable);
      return true;
    }

    void makeRoom() {
      if (!evict(this)) { throw new IllegalStateException("Off-heap storage is full"); }
    }

    /** Frees slot i, moving back the later slots of its run whose probe path passes it. */
    void removeAt(int i) {
      engine.freeMapping(encoding(i));
      ByteBuffer t = table();
      int mask = capacity - 1;
      for (int j = (i + 1) & mask; state(j) != EMPTY; j = (j + 1) & mask) {
        int hash = t.getInt(j * SLOT + 8);
        if (((j - (hash & mask)) & mask) >= ((j - i) & mask)) {
          set(t, i, encoding(j), hash, state(j));
          i = j;
        }
      }
      t.putInt(i * SLOT + 12, EMPTY);
      live--;
    }

    Map.Entry<K, V> entry(long encoding) {
      return new SimpleImmutableEntry<K, V>(engine.readKey(encoding), engine.readValue(encoding));
    }

    /** Clock eviction: passes referenced slots, clearing their mark, and evicts the first unmarked one. */
    boolean evictOne(EvictionListener<K, V> listener) {
      for (int n = 0; live > 0 && n <= 2 * capacity; n++, hand = (hand + 1) & (capacity - 1)) {
        int state = state(hand);
        if (state == REFERENCED) {
          table().putInt(hand * SLOT + 12, LIVE);
        } else if (state == LIVE) {
          final long encoding = encoding(hand);
          if (listener != null) {
            listener.evicting(new Callable<Map.Entry<K, V>>() {
              public Map.Entry<K, V> call() {
                return entry(encoding);
              }
            });
          }
          removeAt(hand);
          return true;
        }
      }
      return false;
    }
  }
}
