/*
 * Garbage-collection info that also keeps running totals of actually collected objects and end
 * object counts, each increased by tally calls. It also keeps the current delete-stage time as the
 * largest value ever set. A shared instance with a fixed ID and the non-full flag is provided for
 * use where no real cycle exists.
 */
package com.tc.objectserver.dgc.aa.api;

import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.objectserver.dgc.api.GarbageCollectionInfo;

public class AAGarbageCollectionInfo extends GarbageCollectionInfo {
  public AAGarbageCollectionInfo(GarbageCollectionID gc_id, boolean is_full_gc) {
    super(gc_id, is_full_gc);
  }

  private long runningActualGarbageCollectionCount = 0;
  private long runningEndObjectCount               = 0;
  private long currentDeleteStageTime              = 0;

  public void tallyActualGarbageCollectionCount(long count) {
    runningActualGarbageCollectionCount += count;
  }
  
  public long runningActualGarbageCollectionCount() {
    return runningActualGarbageCollectionCount;
  }
  
  public void tallyEndObjectCount(long count) {
    runningEndObjectCount += count;
  }
  
  public long runningEndObjectCount() {
    return runningEndObjectCount;
  }
  
  public long currentDeleteStageTime() {
    return currentDeleteStageTime;
  }
  
  public void setCurrentDeleteStageTime(long time) {
    // Keeps only increases: set 50 then 30, and the stored value stays 50.
    if (currentDeleteStageTime < time) {
      currentDeleteStageTime = time;
    }
  }
  
  /**
   * Shared placeholder; its tally and set methods still change its fields like any other instance.
   */
  public final static AAGarbageCollectionInfo NULL_AA_INFO = new AAGarbageCollectionInfo(new GarbageCollectionID(-2,
                                                                                                                 "NULL INITIALIZED"),
                                                                                         false);
}
