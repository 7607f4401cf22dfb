/*
 * Adapts the active-active mark-and-sweep algorithm to the GarbageCollector interface and keeps a
 * local state of sleep, running, pausing, paused, delete or disabled. Only a node in the active
 * coordinator group starts the gc thread, registers the operator event listener, runs doGC and
 * passes membership events to the algorithm. Other nodes still hand object changes to the change
 * collector and can perform deletion. deleteGarbage proceeds only from sleep or paused, passes the
 * result to the object manager and then returns to sleep. Transitions that test and then set the
 * state are synchronized, while requestGCPause and notifyGCComplete write the volatile field
 * directly.
 */
package com.tc.objectserver.dgc.aa.impl;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.net.NodeID;
import com.tc.net.groups.GroupEventsListener;
import com.tc.object.ObjectID;
import com.tc.objectserver.api.ObjectManager;
import com.tc.objectserver.context.GCResultContext;
import com.tc.objectserver.dgc.api.GarbageCollectionInfoPublisher;
import com.tc.objectserver.dgc.api.GarbageCollector;
import com.tc.objectserver.dgc.api.GarbageCollectorEventListener;
import com.tc.objectserver.dgc.impl.ChangeCollector;
import com.tc.objectserver.dgc.impl.DGCOperatorEventPublisher;
import com.tc.text.PrettyPrinter;
import com.tc.util.State;
import com.tc.util.concurrent.LifeCycleState;
import com.tc.util.concurrent.NullLifeCycleState;
import com.tc.util.concurrent.StoppableThread;

import java.util.Collection;

public class AAMarkAndSweepGarbageCollector implements GarbageCollector, GroupEventsListener {

  final static TCLogger                        logger                  = TCLogging
                                                                           .getLogger(AAMarkAndSweepGarbageCollector.class);

  /**
   * Transitions: requestGCStart moves sleep to running, requestGCPause sets pausing,
   * notifyReadyToGC moves pausing to paused, deletion moves sleep or paused to delete,
   * notifyGCComplete sets sleep, and disableGC and enableGC switch between sleep and disabled.
   */
  private volatile State                       state                   = GC_SLEEP;
  private volatile boolean                     started                 = false;

  /**
   * Until setState supplies a StoppableThread, start and stop act on a NullLifeCycleState.
   */
  private volatile LifeCycleState              gcState                 = new NullLifeCycleState();

  private final AAMarkAndSweepAlgorithm        gcAlgorithm;
  private final GarbageCollectionInfoPublisher publisher;
  private final boolean                        isActiveCoordinatorGroup;
  private final ChangeCollector                changeCollector;
  private final ObjectManager                  objectManager;

  public AAMarkAndSweepGarbageCollector(final ObjectManager objectMgr,
                                        final AAMarkAndSweepAlgorithm gcAlgorithm,
                                        final GarbageCollectionInfoPublisher publisher,
                                        final boolean isActiveCoordinatorGroup, final ChangeCollector changeCollector) {
    this.objectManager = objectMgr;
    this.gcAlgorithm = gcAlgorithm;
    this.publisher = publisher;
    this.isActiveCoordinatorGroup = isActiveCoordinatorGroup;
    this.changeCollector = changeCollector;
  }

  @Override
  public void start() {
    this.started = true;
    // start only starts whichever gcState is set at this moment; a thread supplied later through
    // setState is not started here.
    if (this.isActiveCoordinatorGroup) {
      this.addListener(new DGCOperatorEventPublisher());
      this.gcState.start();
    }
  }

  public void setState(final StoppableThread stoppableThread) {
    this.gcState = stoppableThread;
  }

  @Override
  public void stop() {
    this.started = false;
    // retries a limited number of times until the thread stops
    int count = 0;
    // stopAndWait is evaluated before the count check, so a thread that never stops gets at most 7
    // waits of 5 s (about 35 s) and 6 warnings before stop gives up.
    while (!this.gcState.stopAndWait(5000L) && count < 6) {
      count++;
      logger.warn("GC Thread did not stop");
    }
  }

  @Override
  public synchronized boolean requestGCStart() {
    // Refused while stopped or in any state but sleep, including disabled and delete.
    if (!this.started || this.state != GC_SLEEP) { return false; }
    this.state = GC_RUNNING;
    return true;
  }

  @Override
  public void addListener(final GarbageCollectorEventListener listener) {
    this.publisher.addListener(listener);
  }

  @Override
  public void changed(final ObjectID changedObject, final ObjectID oldReference, final ObjectID newReference) {
    // Passing all the changes to change collector.
    this.changeCollector.changed(changedObject, oldReference, newReference);
  }

  @Override
  public boolean deleteGarbage(final GCResultContext resultContext) {
    // we should do this only when the state is either SLEEP or PAUSED
    if (requestGCDeleteStart()) {
      // The state stays at delete until the object manager returns, which blocks requestGCStart
      // and disableGC during deletion.
      this.objectManager.notifyGCComplete(resultContext);
      notifyGCComplete();
      return true;
    } else {
      return false;
    }
  }

  private synchronized boolean requestGCDeleteStart() {
    if (this.state == GC_SLEEP || this.state == GC_PAUSED) {
      this.state = GC_DELETE;
      return true;
    }
    return false;
  }

  @Override
  public void doGC(final GCType type) {
    // Young generation requests are rejected with an AssertionError whether or not the collector
    // is started.
    if (GCType.YOUNG_GEN_GC.equals(type)) { throw new AssertionError("Young Gen DGC is not supported by this collector : "
                                                                     + this.getClass().getName()); }
    if (this.started && this.isActiveCoordinatorGroup) {
      // The whole cycle runs synchronously on the caller's thread.
      this.gcAlgorithm.doGC();
    } else {
      logger
          .warn("DGC can only be started in the Active coordinator. DGC is either not started in this node or This node does not belong to the coordinator group");
    }
  }

  @Override
  public synchronized void enableGC() {
    // Only disabled can be re-enabled; any other state is logged and left unchanged.
    if (GC_DISABLED == this.state) {
      this.state = GC_SLEEP;
    } else {
      logger.warn("GC is already enabled : " + this.state);
    }
  }

  @Override
  public synchronized boolean disableGC() {
    // Disabling succeeds only from sleep, so a running, pausing, paused or deleting cycle is not
    // switched off and the caller gets false.
    if (GC_SLEEP == this.state) {
      this.state = GC_DISABLED;
      return true;
    }
    return false;
  }

  @Override
  public boolean isDisabled() {
    return GC_DISABLED == this.state;
  }

  @Override
  public boolean isPaused() {
    return this.state == GC_PAUSED;
  }

  @Override
  public boolean isPausingOrPaused() {
    // Read once, so both comparisons test the same value.
    final State localState = this.state;
    return (GC_PAUSED == localState || GC_PAUSING == localState);
  }

  @Override
  public boolean isStarted() {
    return this.started;
  }

  @Override
  public void notifyGCComplete() {
    this.state = GC_SLEEP;
  }

  @Override
  public void notifyNewObjectInitalized(final ObjectID id) {
  }

  @Override
  public void notifyObjectCreated(final ObjectID id) {
  }

  @Override
  public void notifyObjectsEvicted(final Collection evicted) {
    /**
     * Not implemented yet
     */
  }

  @Override
  public synchronized void notifyReadyToGC() {
    // Advances only from pausing; a call in any other state does nothing.
    if (this.state == GC_PAUSING) {
      this.state = GC_PAUSED;
    }
  }

  @Override
  public void requestGCPause() {
    // Sets pausing from any current state without taking the lock.
    this.state = GC_PAUSING;
  }

  @Override
  public synchronized PrettyPrinter prettyPrint(final PrettyPrinter out) {
    return out.print(this.getClass().getName()).print("[").print(this.state).print("]");
  }

  @Override
  public void nodeJoined(final NodeID nodeID) {
    // On nodes outside the coordinator group, membership events are dropped here.
    if (this.isActiveCoordinatorGroup) {
      this.gcAlgorithm.nodeJoined(nodeID);
    }
  }

  @Override
  public void nodeLeft(final NodeID nodeID) {
    if (this.isActiveCoordinatorGroup) {
      this.gcAlgorithm.nodeLeft(nodeID);
    }
  }

}
