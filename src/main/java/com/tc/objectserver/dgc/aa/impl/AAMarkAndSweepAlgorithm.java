/*
 * Drives one distributed mark-and-sweep cycle from this server across all active groups. doGC runs
 * the init, collect, rescue1, pause, rescue2 and delete phases through the remote manager in that
 * order, recording counts and timings on an AAGarbageCollectionInfo and firing publisher events
 * between phases. An AtomicBoolean lets only one cycle run at a time, and currentCollectionInfo
 * holds the running cycle's info so that a membership change on another thread can cancel it.
 * nodeJoined and nodeLeft set the manager's cluster-connected flag from whether all active servers
 * are up, and losing one cancels the current cycle. The disabled and failed exceptions cancel the
 * cycle and notify the remote side.
 */
package com.tc.objectserver.dgc.aa.impl;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.net.NodeID;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.objectserver.dgc.aa.api.AAGarbageCollectionInfo;
import com.tc.objectserver.dgc.aa.api.RemoteGarbageCollectorManager;
import com.tc.objectserver.dgc.api.GarbageCollectionInfoPublisher;
import com.tc.util.UUID;
import com.tc.util.sequence.DGCSequenceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mark and Sweep algorithm for the Active-Active GarbageCollector
 */
public final class AAMarkAndSweepAlgorithm {

  private final static TCLogger                    logger                     = TCLogging
                                                                                  .getLogger(AAMarkAndSweepAlgorithm.class);

  private final RemoteGarbageCollectorManager      remoteGarbageCollectorManager;
  private final DGCSequenceProvider                dgcSequenceProvider;
  private final GarbageCollectionInfoPublisher     gcPublisher;

  /**
   * Generated once per instance and paired with each sequence number in GarbageCollectionID, so
   * ids from different instances differ even when their iteration numbers match.
   */
  private final String                             uuid                       = UUID.getUUID().toString();

  /**
   * NULL_AA_INFO is the sentinel for "no cycle running"; cancelCycle and cancelAndNotify compare
   * against it by identity.
   */
  private volatile AAGarbageCollectionInfo         currentCollectionInfo      = AAGarbageCollectionInfo.NULL_AA_INFO;
  private volatile AtomicBoolean                   isGCRunning                = new AtomicBoolean(false);

  public AAMarkAndSweepAlgorithm(final RemoteGarbageCollectorManager remoteGarbageCollectorManager,
                                 final GarbageCollectionInfoPublisher gcPublisher,
                                 final DGCSequenceProvider dgcSequenceProvider) {
    this.remoteGarbageCollectorManager = remoteGarbageCollectorManager;
    this.gcPublisher = gcPublisher;
    this.dgcSequenceProvider = dgcSequenceProvider;
  }

  public void doGC() {

    // Checked before claiming the running flag, so a refused start leaves isGCRunning false.
    if (!this.remoteGarbageCollectorManager.isAllActiveServersUp()) {
      logger.warn("All groups must be up for running the DGC. Canceling DGC...");
      return;
    }

    // A losing caller returns before the try block, so the finally block cannot reset the state of
    // the cycle that is already running.
    if (!this.isGCRunning.compareAndSet(false, true)) {
      logger.warn("DGC is already running");
      return;
    }

    try {
      final long gcIteration = this.dgcSequenceProvider.getNextId();
      final GarbageCollectionID gcID = new GarbageCollectionID(gcIteration, this.uuid);
      final AAGarbageCollectionInfo gcInfo = new AAGarbageCollectionInfo(gcID, true);
      // Published before the first remote call, so a concurrent nodeLeft can find this cycle and
      // cancel it.
      this.currentCollectionInfo = gcInfo;

      final long startTime = System.currentTimeMillis();
      gcInfo.setStartTime(startTime);
      this.gcPublisher.fireGCStartEvent(gcInfo);
      // INIT
      final int initialGCCandidates = this.remoteGarbageCollectorManager.init(gcID);
      gcInfo.setBeginObjectCount(initialGCCandidates);
      this.gcPublisher.fireGCMarkEvent(gcInfo);
      // Collect phase. Returns the remaining number of garbage candidates.
      final long collectStartTime = System.currentTimeMillis();
      // For example, if init reported 100 candidates and collect returns 70, the debug line
      // reports 30 objects rescued.
      final int preRescueGcCandidates = this.remoteGarbageCollectorManager.collect(gcID);
      if (logger.isDebugEnabled()) {
        logger.debug("Collect phase completed. Time taken: " + (System.currentTimeMillis() - collectStartTime)
                     + " ms. Objects rescued: " + (initialGCCandidates - preRescueGcCandidates));
      }
      gcInfo.setPreRescueCount(preRescueGcCandidates);
      this.gcPublisher.fireGCMarkResultsEvent(gcInfo);

      // Rescue1 phase. Returns the remaining number of garbage candidates.
      final long rescue1StartTime = System.currentTimeMillis();
      final int rescue1Count = this.remoteGarbageCollectorManager.rescue1(gcID);
      if (logger.isDebugEnabled()) {
        logger.debug("Rescue1 phase completed. Time taken: " + (System.currentTimeMillis() - rescue1StartTime)
                     + " ms. Objects rescued: " + (preRescueGcCandidates - rescue1Count));
      }
      gcInfo.setRescue1Count(rescue1Count);
      // The mark stage time is measured from the cycle start, so it covers init, collect and
      // rescue1 together.
      gcInfo.setMarkStageTime(System.currentTimeMillis() - startTime);
      gcInfo.setRescue1Time(System.currentTimeMillis() - rescue1StartTime);
      this.gcPublisher.fireGCRescue1CompleteEvent(gcInfo);
      this.gcPublisher.fireGCPausingEvent(gcInfo);
      // Pause phase.

      this.remoteGarbageCollectorManager.pause(gcID);

      // Rescue2 phase.
      this.gcPublisher.fireGCPausedEvent(gcInfo);
      // Marking the start of the paused stage of gc.
      final long pauseStartMillis = System.currentTimeMillis();
      // The candidate count is set twice: to the rescue1 result when rescue2 starts, then
      // overwritten with the rescue2 result once rescue2 finishes.
      gcInfo.setCandidateGarbageCount(rescue1Count);
      this.gcPublisher.fireGCRescue2StartEvent(gcInfo);
      final long rescue2StartTime = System.currentTimeMillis();
      final int rescue2Count = this.remoteGarbageCollectorManager.rescue2(gcID);
      if (logger.isDebugEnabled()) {
        // This time is measured from pauseStartMillis rather than rescue2StartTime, so it also
        // includes firing the rescue2 start event.
        logger.debug("Rescue2 phase completed. Time taken: " + (System.currentTimeMillis() - pauseStartMillis)
                     + " ms. Objects rescued: " + (rescue1Count - rescue2Count));
      }
      // update the count again.
      gcInfo.setCandidateGarbageCount(rescue2Count);
      final long deleteStartMillis = System.currentTimeMillis();
      // The paused stage spans from the point after pause returned up to the start of deletion.
      gcInfo.setPausedStageTime(deleteStartMillis - pauseStartMillis);
      gcInfo.setRescue2Time(System.currentTimeMillis() - rescue2StartTime);
      gcInfo.setActualGarbageCount(rescue2Count);
      this.gcPublisher.fireGCMarkCompleteEvent(gcInfo);
      // deleteGarbage
      this.remoteGarbageCollectorManager.deleteGarbage(gcID);
      this.gcPublisher.fireGCCycleCompletedEvent(gcInfo, null);

    } catch (AADGCDisabledException e) {
      logger.error(e.getMessage());
      cancelAndNotify();
    } catch (AADGCFailedException e) {
      logger.error("Canceling DGC ", e);
      cancelAndNotify();
    } finally {
      // Resetting here even after success means a later nodeLeft finds no cycle to cancel.
      this.currentCollectionInfo = AAGarbageCollectionInfo.NULL_AA_INFO;
      this.isGCRunning.set(false);
    }
  }

  /**
   * Synchronized together with nodeLeft and cancelCycle, so connection changes and cancellation do
   * not interleave.
   */
  public synchronized void nodeJoined(final NodeID nodeID) {
    if (this.remoteGarbageCollectorManager.isAllActiveServersUp()) {
      this.remoteGarbageCollectorManager.setClusterConnected(true);
    }
  }

  public synchronized void nodeLeft(final NodeID nodeID) {
    // A departure cancels the cycle only when it leaves some active server down; otherwise the
    // running cycle continues.
    if (!this.remoteGarbageCollectorManager.isAllActiveServersUp()) {
      this.remoteGarbageCollectorManager.setClusterConnected(false);
      cancelCycle();
    }
  }

  /**
   * The info is swapped to the sentinel before the remote cancel, so a second caller such as
   * nodeLeft racing doGC's catch block returns early and the cancel event fires once per cycle.
   */
  private synchronized void cancelCycle() {
    final AAGarbageCollectionInfo gcInfo = this.currentCollectionInfo;
    if (gcInfo == AAGarbageCollectionInfo.NULL_AA_INFO) {
      // We dont have any running gc. return.
      return;
    }
    // Reset current info
    this.currentCollectionInfo = AAGarbageCollectionInfo.NULL_AA_INFO;
    // Cancel the Cycle on other side
    this.remoteGarbageCollectorManager.cancelCycle(gcInfo.getGarbageCollectionID());
    // Fire Cancel event
    this.gcPublisher.fireGCCanceledEvent(gcInfo);
  }

  /**
   * Not synchronized itself: it captures the info first, because cancelCycle clears the field and
   * notifyCancel still needs the collection id afterwards.
   */
  private void cancelAndNotify() {
    final AAGarbageCollectionInfo gcInfo = this.currentCollectionInfo;
    if (gcInfo == AAGarbageCollectionInfo.NULL_AA_INFO) {
      // We dont have any running gc. return.
      return;
    }
    cancelCycle();
    this.remoteGarbageCollectorManager.notifyCancel(gcInfo.getGarbageCollectionID());
  }
}
