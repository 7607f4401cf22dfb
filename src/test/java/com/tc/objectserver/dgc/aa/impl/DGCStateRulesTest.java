/*
 * Checks the state rules of the active-active mark-and-sweep collector and of the remote manager's
 * cycle state. The first test walks one collector through start, pause, delete, disable and enable
 * and checks which requests each state accepts. The second holds the collector's monitor so that a
 * delete waits while a start is taken, and checks that the delete then refuses. The third checks
 * that a cancelled GCState accepts no move except a new init.
 */
package com.tc.objectserver.dgc.aa.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tc.objectserver.api.ObjectManager;
import com.tc.objectserver.context.GCResultContext;
import com.tc.objectserver.dgc.aa.impl.RemoteGarbageCollectorManagerImpl.GCState;
import com.tc.objectserver.dgc.api.GarbageCollectionInfoPublisher;
import com.tc.objectserver.dgc.impl.ChangeCollector;
import com.tc.util.ObjectIDSet;

import org.junit.Test;

public class DGCStateRulesTest {

  @Test
  public void collectorMovesOnlyAlongItsStates() {
    AAMarkAndSweepGarbageCollector gc = new AAMarkAndSweepGarbageCollector(new ObjectManager(), null,
                                                                           new GarbageCollectionInfoPublisher(),
                                                                           false, new ChangeCollector());
    GCResultContext nothing = new GCResultContext(new ObjectIDSet());
    // Before start, a start request is refused.
    assertFalse(gc.requestGCStart());
    gc.start();
    // The first request after start is accepted, and a second is refused while that one runs.
    assertTrue(gc.requestGCStart());
    assertFalse(gc.requestGCStart());
    // While a cycle runs, neither disabling nor deleting is accepted.
    assertFalse(gc.disableGC());
    assertFalse(gc.deleteGarbage(nothing));
    // Without a pause request, notifyReadyToGC does not pause.
    gc.notifyReadyToGC();
    assertFalse(gc.isPausingOrPaused());
    gc.requestGCPause();
    assertTrue(gc.isPausingOrPaused());
    // After requestGCPause the collector is only pausing; the next notifyReadyToGC makes it
    // paused.
    assertFalse(gc.isPaused());
    gc.notifyReadyToGC();
    assertTrue(gc.isPaused());
    // From paused, delete is accepted and returns the collector to the state where disable
    // succeeds.
    assertTrue(gc.deleteGarbage(nothing));
    assertTrue(gc.disableGC());
    assertFalse(gc.requestGCStart());
    gc.enableGC();
    assertTrue(gc.requestGCStart());
  }

  @Test
  public void deleteDoesNotOverrideAStartTakenMeanwhile() throws Exception {
    final AAMarkAndSweepGarbageCollector gc = new AAMarkAndSweepGarbageCollector(new ObjectManager(), null,
                                                                                 new GarbageCollectionInfoPublisher(),
                                                                                 false, new ChangeCollector());
    gc.start();
    // Starts as true, so the check below passes only if deleteGarbage returned false.
    final boolean[] deleted = { true };
    Thread delete = new Thread() {
      @Override
      public void run() {
        deleted[0] = gc.deleteGarbage(new GCResultContext(new ObjectIDSet()));
      }
    };
    synchronized (gc) {
      // another thread is in requestGCStart, between its check and its set
      delete.start();
      // Waits until the delete thread is stuck on the monitor, or has already finished, before
      // taking the start.
      while (delete.getState() != Thread.State.BLOCKED && delete.getState() != Thread.State.TERMINATED) {
        Thread.sleep(1);
      }
      assertTrue(gc.requestGCStart());
    }
    delete.join();
    assertFalse(deleted[0]);
  }

  @Test
  public void gcStateAllowsNoMoveAfterCancelButANewInit() throws Exception {
    GCState state = new GCState();
    state.beginInit();
    // Once init has completed, a second beginInit throws because a cycle is running.
    state.moveTo(GCState.INIT_COMPLETED);
    try {
      state.beginInit();
      fail();
    } catch (AADGCFailedException expected) {
      // a cycle is running
    }
    // After cancel, moving on to collect completed throws.
    state.cancel();
    try {
      state.moveTo(GCState.COLLECT_COMPLETED);
      fail();
    } catch (AADGCFailedException expected) {
      // canceled
    }
    // A new beginInit after a cancel is allowed and resets the state to BEGIN.
    state.beginInit();
    assertEquals(GCState.BEGIN, state.getState());
  }
}
