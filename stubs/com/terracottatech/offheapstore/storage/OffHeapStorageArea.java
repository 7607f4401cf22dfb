/*
 * Replacement for the off-heap store library's storage area: blocks carved first fit out of pages
 * taken from the page source; a page left empty goes back to it. Its users lock around it.
 */
package com.terracottatech.offheapstore.storage;

import com.terracottatech.offheapstore.paging.FreeRanges;
import com.terracottatech.offheapstore.paging.Page;
import com.terracottatech.offheapstore.paging.UpfrontAllocatingPageSource;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OffHeapStorageArea {
  private final UpfrontAllocatingPageSource source;
  private final int                         pageSize;
  private final boolean                     steal;
  private final boolean                     shrinkable;
  private final List<Page>                  pages = new ArrayList<Page>();
  private FreeRanges                        free  = new FreeRanges();
  private int[]                             used  = new int[4];
  private long                              allocated;

  OffHeapStorageArea(UpfrontAllocatingPageSource source, int pageSize, boolean steal, boolean shrinkable) {
    this.source = source;
    this.pageSize = pageSize;
    this.steal = steal;
    this.shrinkable = shrinkable;
  }

  /** A block for length bytes (after its own 4-byte size): its address, or -1 when refused. */
  long allocate(int length) {
    int size = (length + 11) & ~7;
    long at;
    while ((at = free.take(size)) < 0) {
      Page p = source.allocate(Math.max(pageSize, size), steal);
      if (p == null) { return -1; }
      int i = pages.indexOf(null);
      if (i < 0) {
        i = pages.size();
        pages.add(p);
        used = Arrays.copyOf(used, Math.max(used.length, i + 1));
      } else {
        pages.set(i, p);
      }
      allocated += p.size();
      free.add((long) i << 32, p.size());
    }
    int i = (int) (at >>> 32);
    used[i] += size;
    pages.get(i).asByteBuffer().putInt((int) at, size);
    return at;
  }

  public void free(long at) {
    int i = (int) (at >>> 32);
    int size = pages.get(i).asByteBuffer().getInt((int) at);
    free.add(at, size);
    if ((used[i] -= size) == 0) {
      free.remove((long) i << 32);
      Page p = pages.set(i, null);
      allocated -= p.size();
      source.free(p);
    }
  }

  /** The block's bytes after its size, as a buffer of their own. */
  ByteBuffer block(long at) {
    ByteBuffer b = pages.get((int) (at >>> 32)).asByteBuffer().duplicate();
    int offset = (int) at;
    b.limit(offset + b.getInt(offset)).position(offset + 4);
    return b.slice();
  }

  static ByteBuffer slice(ByteBuffer b, int from, int length) {
    ByteBuffer d = b.duplicate();
    d.limit(from + length).position(from);
    return d.slice();
  }

  public boolean isShrinkable() {
    return shrinkable;
  }

  public long getAllocatedMemory() {
    return allocated;
  }

  public void destroy() {
    for (int i = 0; i < pages.size(); i++) {
      if (pages.get(i) != null) {
        source.free(pages.set(i, null));
      }
    }
    free = new FreeRanges();
    used = new int[4];
    allocated = 0;
  }
}
