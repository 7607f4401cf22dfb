package com.tc.objectserver.context;

/**
 * Writes the entries evicted off-heap to the disk database.
 */
public interface OffHeapEvictedEntriesCommitManager {
  void commitEvictedEntries();
}
