/*
 * Replacement for the off-heap store library's UpfrontAllocatingPageSource: takes all its memory up
 * front as direct chunks and hands out pages of them, never more than the max size in all.
 */
package com.terracottatech.offheapstore.paging;

import com.terracottatech.offheapstore.buffersource.OffHeapBufferSource;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class UpfrontAllocatingPageSource {

  /** A holder of pages that can give memory back: asked in turn when a stealing request is refused. */
  public interface Shrinkable {
    /** Gives up one entry; false when it has none left. */
    boolean shrink();
  }

  private final List<ByteBuffer>                chunks      = new ArrayList<ByteBuffer>();
  private final FreeRanges                      free        = new FreeRanges();
  private final List<Shrinkable>                shrinkables = new CopyOnWriteArrayList<Shrinkable>();
  private final LinkedBlockingQueue<Page>       dirty       = new LinkedBlockingQueue<Page>();
  private final long                            maxSize;
  private volatile long                         allocated;
  private int                                   dirtyCount;
  private boolean                               cleaning;

  /** Chunks are maxChunk bytes, halved down to minChunk while the JVM refuses them. */
  public UpfrontAllocatingPageSource(OffHeapBufferSource bufferSource, long maxSize, int maxChunk, int minChunk) {
    this.maxSize = maxSize;
    int chunk = maxChunk;
    for (long left = maxSize; left > 0;) {
      ByteBuffer b = bufferSource.allocateBuffer((int) Math.min(chunk, left));
      if (b != null) {
        free.add((long) chunks.size() << 32, b.capacity());
        chunks.add(b);
        left -= b.capacity();
      } else if ((chunk /= 2) < minChunk) {
        throw new IllegalStateException("No direct memory for " + left + " more bytes in chunks of " + minChunk);
      }
    }
  }

  /** Freed pages are then zeroed on a daemon thread before they are handed out again. */
  public synchronized void startCleaner() {
    if (cleaning) { return; }
    cleaning = true;
    Thread cleaner = new Thread("OffHeap page cleaner") {
      @Override
      public void run() {
        try {
          while (true) {
            clean(dirty.take());
          }
        } catch (InterruptedException e) {
          // stop
        }
      }
    };
    cleaner.setDaemon(true);
    cleaner.start();
  }

  /** A page of size bytes, or null when refused; a refused stealing request first makes shrinkables shrink. */
  public Page allocate(int size, boolean steal) {
    Page page = tryAllocate(size);
    for (Iterator<Shrinkable> i = shrinkables.iterator(); page == null && steal && i.hasNext();) {
      Shrinkable shrinkable = i.next();
      while (page == null && shrinkable.shrink()) {
        page = tryAllocate(size);
      }
    }
    return page;
  }

  private synchronized Page tryAllocate(int size) {
    long at;
    while ((at = free.take(size)) < 0) {
      if (dirtyCount == 0) { return null; }
      Page d = dirty.poll();
      if (d != null) {
        clean(d);
      } else {
        try {
          wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return null;
        }
      }
    }
    allocated += size;
    ByteBuffer b = chunks.get((int) (at >>> 32)).duplicate();
    b.limit((int) at + size).position((int) at);
    return new Page(b.slice(), at);
  }

  public synchronized void free(Page page) {
    allocated -= page.size();
    dirtyCount++;
    if (cleaning) {
      dirty.add(page);
    } else {
      clean(page);
    }
  }

  private void clean(Page page) {
    ByteBuffer b = page.asByteBuffer();
    int i = 0;
    for (; i + 8 <= b.capacity(); i += 8) {
      b.putLong(i, 0L);
    }
    for (; i < b.capacity(); i++) {
      b.put(i, (byte) 0);
    }
    synchronized (this) {
      free.add(page.address(), page.size());
      dirtyCount--;
      notifyAll();
    }
  }

  public void addShrinkable(Shrinkable shrinkable) {
    shrinkables.add(shrinkable);
  }

  public void removeShrinkable(Shrinkable shrinkable) {
    shrinkables.remove(shrinkable);
  }

  public synchronized long getAllocatedSize() {
    return allocated;
  }

  /** Reads the allocated size without taking the lock. */
  public long getAllocatedSizeUnSync() {
    return allocated;
  }

  @Override
  public String toString() {
    return "UpfrontAllocatingPageSource: " + getAllocatedSize() + " of " + maxSize + " bytes allocated, in "
           + chunks.size() + " chunks";
  }
}
