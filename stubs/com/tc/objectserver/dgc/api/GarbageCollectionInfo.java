/* Stand-in for the host platform's GarbageCollectionInfo: the counts and times of one DGC cycle. */
package com.tc.objectserver.dgc.api;

import com.tc.objectserver.core.impl.GarbageCollectionID;

import java.util.Date;

public class GarbageCollectionInfo {
  private final GarbageCollectionID id;
  private final boolean             fullGC;
  private long                      startTime;
  private long                      beginObjectCount;
  private long                      preRescueCount;
  private long                      rescue1Count;
  private long                      candidateGarbageCount;
  private long                      actualGarbageCount;
  private long                      markStageTime;
  private long                      rescue1Time;
  private long                      pausedStageTime;
  private long                      rescue2Time;

  public GarbageCollectionInfo(GarbageCollectionID id, boolean fullGC) {
    this.id = id;
    this.fullGC = fullGC;
  }

  public GarbageCollectionID getGarbageCollectionID() {
    return id;
  }

  public void setStartTime(long time) {
    startTime = time;
  }

  public void setBeginObjectCount(long count) {
    beginObjectCount = count;
  }

  public void setPreRescueCount(long count) {
    preRescueCount = count;
  }

  public void setRescue1Count(long count) {
    rescue1Count = count;
  }

  public void setCandidateGarbageCount(long count) {
    candidateGarbageCount = count;
  }

  public void setActualGarbageCount(long count) {
    actualGarbageCount = count;
  }

  public void setMarkStageTime(long time) {
    markStageTime = time;
  }

  public void setRescue1Time(long time) {
    rescue1Time = time;
  }

  public void setPausedStageTime(long time) {
    pausedStageTime = time;
  }

  public void setRescue2Time(long time) {
    rescue2Time = time;
  }

  public String toString() {
    return id + (fullGC ? " full" : " young") + ", started " + new Date(startTime) + ": objects " + beginObjectCount
           + ", candidates after mark " + preRescueCount + ", after rescue 1 " + rescue1Count + ", after rescue 2 "
           + candidateGarbageCount + ", garbage " + actualGarbageCount + "; mark " + markStageTime + " ms, rescue 1 "
           + rescue1Time + " ms, paused " + pausedStageTime + " ms, rescue 2 " + rescue2Time + " ms";
  }
}
