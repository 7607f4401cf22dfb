/*
 * Drives one distributed garbage collection cycle across every group in orderedGroupIDs by
 * broadcasting a request for each phase and checking that each group answered with the matching
 * response type. The phases must run in the order init, collect, rescue1, pause, rescue2,
 * deleteGarbage, and the nested GCState enforces that order: each phase asserts the state the
 * previous one left behind. collect, rescue1 and rescue2 also block on a ticker token until the
 * groups finish, then ask all groups for their garbage count and return the sum. cancelCycle is
 * not synchronized, so it can run while a phase holds the manager's lock; it works through
 * GCState's own lock and the ticker manager.
 */
package com.tc.objectserver.dgc.aa.impl;

import com.tc.async.api.ConfigurationContext;
import com.tc.async.api.PostInit;
import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.groups.ActiveServerIDManager;
import com.tc.net.groups.GroupException;
import com.tc.net.groups.GroupResponse;
import com.tc.objectserver.core.api.EnterpriseServerConfigurationContext;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.objectserver.dgc.aa.api.RemoteGarbageCollectorManager;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;
import com.tc.objectserver.dgc.aa.msg.GarbageCollectionMessageFactory;
import com.tc.util.State;
import com.tc.util.tickertoken.EnterpriseTickerToken;
import com.tc.util.tickertoken.TickerTokenHandle;
import com.tc.util.tickertoken.TickerTokenManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteGarbageCollectorManagerImpl implements RemoteGarbageCollectorManager, PostInit {
  private static final TCLogger                  logger                      = TCLogging
                                                                                 .getLogger(ServerGarbageCollectorManagerImpl.class);

  private final GroupID                          thisGroupID;
  private final GarbageCollectionMessageFactory  garbageCollectionMessageFactory;

  /**
   * Shared between the synchronized phase methods and the unsynchronized cancelCycle; GCState
   * locks on itself, so a cancel can interleave with a running phase.
   */
  private final GCState                          state                       = new GCState();
  private final TickerTokenManager               tickerManager;
  /**
   * Starts false, so every phase fails until setClusterConnected(true) has been called.
   */
  private final AtomicBoolean                    isClusterConnected          = new AtomicBoolean(false);
  private final OrderedGroupIDs                  orderedGroupIDs;
  /**
   * Token class passed to startTicker; the public constructor fixes it to EnterpriseTickerToken,
   * while the package-private one lets another class be supplied.
   */
  private final Class                            tickerTokenClass;

  private final AADGCMessageBroadcaster          aaBroadcaster;

  /**
   * Stays null until initializeContext runs, so initializeContext must be called before
   * isAllActiveServersUp, which dereferences it.
   */
  private ActiveServerIDManager                  activeServerIDManager;

  public RemoteGarbageCollectorManagerImpl(GroupID thisGroupID, OrderedGroupIDs orderedGroupIDs,
                                           AADGCMessageBroadcaster aaBroadcaster,
                                           GarbageCollectionMessageFactory garbageCollectionMessageFactory,
                                           TickerTokenManager tickerManager) {
    this(thisGroupID, orderedGroupIDs, aaBroadcaster, garbageCollectionMessageFactory, tickerManager,
         EnterpriseTickerToken.class);
  }

  RemoteGarbageCollectorManagerImpl(GroupID thisGroupID, OrderedGroupIDs orderedGroupIDs,
                                    AADGCMessageBroadcaster aaBroadcaster,
                                    GarbageCollectionMessageFactory garbageCollectionMessageFactory,
                                    TickerTokenManager tickerManager, Class tickerTokenClass) {
    this.thisGroupID = thisGroupID;
    this.orderedGroupIDs = orderedGroupIDs;
    this.aaBroadcaster = aaBroadcaster;
    this.garbageCollectionMessageFactory = garbageCollectionMessageFactory;
    this.tickerManager = tickerManager;
    this.tickerTokenClass = tickerTokenClass;
  }

  GCState getGCState() {
    return state;
  }

  public void initializeContext(ConfigurationContext context) {
    // The context must be an EnterpriseServerConfigurationContext, or the cast throws
    // ClassCastException.
    this.activeServerIDManager = ((EnterpriseServerConfigurationContext) context).getActiveServerIDManager();
  }

  @Override
  public synchronized int init(GarbageCollectionID id) throws AADGCFailedException {
    if (!isClusterConnected.get()) { throw new AADGCFailedException("Cluster is not in connected state"); }

    // beginInit accepts BEGIN or CANCELED and resets to BEGIN, so a new cycle can start after a
    // cancelled one. It runs before anything is broadcast, so a cycle already in progress is
    // rejected without sending messages.
    state.beginInit();

    AADGCMessage initMessage = garbageCollectionMessageFactory.createInitRequestMessage(thisGroupID, id);
    GroupResponse initResponse = sendAllAndWaitForResponse(initMessage);
    validateResponse(initResponse, AADGCMessage.GC_INIT_RESPONSE);
    int initialGCCandidates = 0;
    List<AADGCMessage> responses = initResponse.getResponses();
    for (AADGCMessage response : responses) {
      initialGCCandidates += response.getCurrentGCCandidates();
    }
    // moveTo throws if a cancel arrived during the broadcast, so a cancelled cycle fails here
    // instead of advancing.
    state.moveTo(GCState.INIT_COMPLETED);
    return initialGCCandidates;
  }

  @Override
  public synchronized int collect(GarbageCollectionID id) throws AADGCFailedException {
    if (!isClusterConnected.get()) { throw new AADGCFailedException("Cluster is not in connected state"); }
    state.assertState(GCState.INIT_COMPLETED);

    AADGCMessage startCollectMessage = garbageCollectionMessageFactory.createCollectRequestMessage(thisGroupID, id);
    // The collect responses only acknowledge the request; completion of the work is awaited
    // separately by waitForCompletion.
    GroupResponse collectResponse = sendAllAndWaitForResponse(startCollectMessage);
    validateResponse(collectResponse, AADGCMessage.GC_COLLECT_RESPONSE);
    // Returns at once without waiting if the cycle was already cancelled; the following moveTo
    // then fails.
    waitForCompletion(id);
    state.moveTo(GCState.COLLECT_COMPLETED);
    // A further broadcast round asks every group for its remaining candidates, so collect costs
    // two request rounds plus the wait.
    return getCurrentGarbageCount(id);
  }

  @Override
  public synchronized int rescue1(GarbageCollectionID id) throws AADGCFailedException {
    if (!isClusterConnected.get()) { throw new AADGCFailedException("Cluster is not in connected state"); }
    state.assertState(GCState.COLLECT_COMPLETED);
    // When all nodes complete marking, start rescue 1
    AADGCMessage startRescue1Message = garbageCollectionMessageFactory.createRescue1RequestMessage(thisGroupID, id);
    GroupResponse rescue1Response = sendAllAndWaitForResponse(startRescue1Message);
    validateResponse(rescue1Response, AADGCMessage.GC_RESCUE1_RESPONSE);
    waitForCompletion(id);
    // Rescue 1 Completed : so return the number of objects to delete after rescue
    // 1
    state.moveTo(GCState.RESCUE1_COMPLETED);
    return getCurrentGarbageCount(id);
  }

  @Override
  public synchronized void pause(GarbageCollectionID id) throws AADGCFailedException {
    if (!isClusterConnected.get()) { throw new AADGCFailedException("Cluster is not in connected state"); }
    state.assertState(GCState.RESCUE1_COMPLETED);
    // When rescue 1 completes, start pause
    AADGCMessage startPauseMessage = garbageCollectionMessageFactory.createPauseRequestMessage(thisGroupID, id);
    // Unlike the other marking phases, pause has no ticker wait: every group acknowledging with
    // GC_PAUSE_RESPONSE is enough to move on.
    GroupResponse response = sendAllAndWaitForResponse(startPauseMessage);
    validateResponse(response, AADGCMessage.GC_PAUSE_RESPONSE);
    state.moveTo(GCState.PAUSE_COMPLETED);
  }

  @Override
  public synchronized int rescue2(GarbageCollectionID id) throws AADGCFailedException {
    if (!isClusterConnected.get()) { throw new AADGCFailedException("Cluster is not in connected state"); }
    state.assertState(GCState.PAUSE_COMPLETED);
    // When all nodes complete pause start Rescue 2
    AADGCMessage startRescue2Message = garbageCollectionMessageFactory.createRescue2RequestMessage(thisGroupID, id);
    GroupResponse rescue2Response = sendAllAndWaitForResponse(startRescue2Message);
    validateResponse(rescue2Response, AADGCMessage.GC_RESCUE2_RESPONSE);
    waitForCompletion(id);
    state.moveTo(GCState.RESCUE2_COMPLETED);
    return getCurrentGarbageCount(id); // return objects to delete after Rescue2
  }

  @Override
  public synchronized void deleteGarbage(GarbageCollectionID id) throws AADGCFailedException {
    if (!isClusterConnected.get()) { throw new AADGCFailedException("Cluster is not in connected state"); }
    state.assertState(GCState.RESCUE2_COMPLETED);
    // When rescue2 completes delete garbage
    AADGCMessage startDeleteMessage = garbageCollectionMessageFactory.createDeleteRequestMessage(thisGroupID, id);
    GroupResponse response = sendAllAndWaitForResponse(startDeleteMessage);
    validateResponse(response, AADGCMessage.GC_DELETE_RESPONSE);
    // Returning to BEGIN rather than a terminal state lets the next init pass beginInit.
    state.moveTo(GCState.BEGIN);
  }

  @Override
  public void setClusterConnected(boolean isClusterConnected) {
    // Each phase reads this flag only at entry, so a disconnect during a phase is seen only by the
    // next phase.
    this.isClusterConnected.set(isClusterConnected);
  }

  /**
   * Sums getCurrentGCCandidates over all responses after validation, so the count covers exactly
   * one reply per group.
   */
  private int getCurrentGarbageCount(GarbageCollectionID id) throws AADGCFailedException, AADGCDisabledException {
    AADGCMessage getCurrentGarbageCountMessage = garbageCollectionMessageFactory
        .createCurrentGarbageCountRequestMessage(thisGroupID, id);
    GroupResponse garbageCountResponse = sendAllAndWaitForResponse(getCurrentGarbageCountMessage);
    validateResponse(garbageCountResponse, AADGCMessage.GC_CURRENT_GARBAGE_COUNT_RESPONSE);
    int currentGCCandidates = 0;
    List<AADGCMessage> responses = garbageCountResponse.getResponses();
    for (AADGCMessage response : responses) {
      currentGCCandidates += response.getCurrentGCCandidates();
    }
    return currentGCCandidates;
  }

  private GroupResponse sendAllAndWaitForResponse(AADGCMessage dgcMessage) throws AADGCFailedException {
    try {
      // A GroupException from the broadcaster is rethrown as AADGCFailedException, so callers see
      // one failure type for transport errors.
      return aaBroadcaster.sendAllAndWaitForResponse(dgcMessage);
    } catch (GroupException e) {
      throw new AADGCFailedException(e);
    }
  }

  private void validateResponse(GroupResponse response, int expectedType) throws AADGCFailedException {
    List<AADGCMessage> responses = response.getResponses();
    // A reply count that differs from the group count fails the phase, whether replies are missing
    // or extra.
    if (responses.size() != orderedGroupIDs.length()) { throw new AADGCFailedException(
                                                                                       "Didn't get responses from all groups. Expected : "
                                                                                           + orderedGroupIDs.length()
                                                                                           + " Got : "
                                                                                           + responses.size()); }
    for (AADGCMessage msg : responses) {
      if (msg.getType() != expectedType) {
        // Messages are checked in list order, and the first mismatch decides the outcome: a
        // GC_DISABLED_RESPONSE becomes AADGCDisabledException, and any other wrong type becomes
        // AADGCFailedException naming the sending group.
        if (msg.getType() == AADGCMessage.GC_DISABLED_RESPONSE) { throw new AADGCDisabledException(
                                                                    "DGC is disabled. Can't start a new Cycle"); }
        throw new AADGCFailedException("Failed to get correct response. Expected : "
                                       + AADGCMessage.getTypeString(expectedType) + " Got : " + msg.getTypeString()
                                       + " from " + msg.getGroupFrom());
      }
    }
  }

  private void sendAll(AADGCMessage dgcMessage) {
    // Fire-and-forget: unlike sendAllAndWaitForResponse it collects no replies and does no
    // validation.
    aaBroadcaster.sendAll(dgcMessage);
  }

  @Override
  public boolean isAllActiveServersUp() {
    // Returns false as soon as any group has no active server ID, and true for an empty group
    // list.
    GroupID[] groupIDs = orderedGroupIDs.getGroupIDs();
    for (GroupID groupID : groupIDs) {
      if (activeServerIDManager.getActiveServerIDFor(groupID) == null) { return false; }
    }
    return true;
  }

  private void waitForCompletion(GarbageCollectionID id) {
    // The cancel check and the ticker start happen under GCState's lock, so a cancel cannot fall
    // between them; a cancel arriving after the start reaches the running ticker through
    // cancelTicker on the same identifier.
    TickerTokenHandle handle = state.startTokenIfNotCancelled(tickerManager, id.getIdentifier(), tickerTokenClass);
    if (handle != null) {
      handle.waitTillComplete();
    }
  }

  @Override
  public void cancelCycle(GarbageCollectionID id) {
    if (logger.isDebugEnabled()) {
      logger.debug("DGC: cancel DGC Cycle " + id);
    }
    // The state is marked first, so a phase that has not yet started its ticker sees CANCELED and
    // skips the wait. A ticker that is already running is then cancelled by identifier.
    state.cancel();
    tickerManager.cancelTicker(id.getIdentifier());
  }

  @Override
  public void notifyCancel(GarbageCollectionID id) {
    // Only informs the other groups; the local GCState is changed by cancelCycle, not here.
    AADGCMessage cancelGCMessage = garbageCollectionMessageFactory.createCancelCycleMessage(thisGroupID, id);
    sendAll(cancelGCMessage);
  }

  /**
   * Every method synchronizes on the GCState instance, which keeps each state check and update
   * atomic on its own. The phase sequence runs BEGIN, INIT_COMPLETED, COLLECT_COMPLETED,
   * RESCUE1_COMPLETED, PAUSE_COMPLETED, RESCUE2_COMPLETED, then back to BEGIN.
   */
  public static final class GCState {

    public static final State  BEGIN               = new State("begin");
    public static final State  INIT_COMPLETED      = new State("init completed");
    public static final State  COLLECT_COMPLETED   = new State("collect completed");
    public static final State  RESCUE1_COMPLETED   = new State("rescue 1 completed");
    public static final State  PAUSE_COMPLETED     = new State("gc pause completed");
    public static final State  RESCUE2_COMPLETED   = new State("rescue 2 completed");
    public static final State  CANCELED            = new State("canceled");

    private State              state               = BEGIN;

    public synchronized void moveTo(State newState) throws AADGCFailedException {
      // Once CANCELED, only another move to CANCELED is allowed; beginInit is the only way out of
      // CANCELED.
      if (newState != CANCELED && state == CANCELED) { throw new AADGCFailedException("DGC Canceled : " + state); }
      state = newState;
    }

    public synchronized TickerTokenHandle startTokenIfNotCancelled(TickerTokenManager tickerManager, String identifier,
                                                                   Class tickerTokenClass) {
      // A null return tells waitForCompletion that there is nothing to wait on.
      if (state != CANCELED) { return tickerManager.startTicker(identifier, tickerTokenClass); }
      return null;
    }

    public synchronized void beginInit() throws AADGCFailedException {
      if (state != BEGIN && state != CANCELED) { throw new AADGCFailedException("Not in right state : " + state
                                                                                + " expected : " + BEGIN + " or "
                                                                                + CANCELED); }
      state = BEGIN;
    }

    public synchronized void cancel() {
      state = CANCELED;
    }

    public synchronized void assertState(State expected) throws AADGCFailedException {
      // States are compared by reference, which works because all states are the shared static
      // instances above.
      if (state != expected) { throw new AADGCFailedException("Not in right state : " + state + " expected : "
                                                              + expected); }
    }

    public synchronized State getState() {
      return state;
    }

    @Override
    public synchronized String toString() {
      return "DGCState [ " + state.getName() + " ] ";
    }
  }

}
