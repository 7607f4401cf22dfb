/* Replacement for the off-heap store library's free space bookkeeping: free address ranges, taken first fit and merged when adjacent. */
package com.terracottatech.offheapstore.paging;

import java.util.Map;
import java.util.TreeMap;

public class FreeRanges {
  private final TreeMap<Long, Long> ranges = new TreeMap<Long, Long>();

  public void add(long start, long length) {
    Map.Entry<Long, Long> before = ranges.floorEntry(start);
    if (before != null && before.getKey() + before.getValue() == start) {
      start = before.getKey();
      length += before.getValue();
    }
    Long after = ranges.remove(start + length);
    ranges.put(start, after == null ? length : length + after);
  }

  /** Takes length bytes from the first range that holds them: their start, or -1 when none does. */
  public long take(long length) {
    for (Map.Entry<Long, Long> e : ranges.entrySet()) {
      long start = e.getKey();
      long size = e.getValue();
      if (size >= length) {
        ranges.remove(start);
        if (size > length) {
          ranges.put(start + length, size - length);
        }
        return start;
      }
    }
    return -1;
  }

  /** Drops the free range that starts at start. */
  public void remove(long start) {
    ranges.remove(start);
  }
}
