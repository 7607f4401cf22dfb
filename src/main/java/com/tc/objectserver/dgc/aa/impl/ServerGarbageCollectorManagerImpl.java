/*
 * Runs this group's share of an active-active DGC cycle, one coordinator request at a time. init
 * starts the local collector and takes every object ID as a candidate, and collect marks from the
 * roots. rescue1 and rescue2 mark references the change collector gathered, the second after pause
 * has halted the collector. deleteGarbage then hands the surviving candidates to the collector.
 * The volatile context is the shared state: each step after init checks its cycle ID and
 * cancellation, and only the synchronized init, deleteGarbage and cancelGCCycle replace it.
 */
package com.tc.objectserver.dgc.aa.impl;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.net.GroupID;
import com.tc.net.groups.GroupException;
import com.tc.net.groups.MessageID;
import com.tc.object.ObjectID;
import com.tc.objectserver.api.ObjectManager;
import com.tc.objectserver.context.GCResultContext;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.objectserver.dgc.aa.api.ServerGarbageCollectorManager;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;
import com.tc.objectserver.dgc.aa.msg.GarbageCollectionMessageFactory;
import com.tc.objectserver.dgc.api.GarbageCollector;
import com.tc.objectserver.dgc.impl.ChangeCollector;
import com.tc.util.ObjectIDSet;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * The work of a DGC cycle in one group, step by step as the coordinator asks for it. Marking takes
 * reached objects out of the cycle's candidates and follows their references; a reference into
 * another group is sent to that group as a remote traverse request.
 */
public class ServerGarbageCollectorManagerImpl implements ServerGarbageCollectorManager {
  private static final TCLogger                   logger  = TCLogging
                                                              .getLogger(ServerGarbageCollectorManagerImpl.class);

  private final GroupID                           thisGroupID;
  private final ObjectManager                     objectManager;
  private final GarbageCollector                  collector;
  private final ChangeCollector                   changeCollector;
  private final AADGCMessageBroadcaster           broadcaster;
  private final GarbageCollectionMessageFactory   messageFactory;

  /**
   * Is never null, so steps always have a context to ask. Unsynchronized readers copy it to a
   * local first, so one step works on a single context even if init or a cancel swaps it
   * meanwhile.
   */
  private volatile ServerGarbageCollectionContext context = ServerGarbageCollectionContext.NULL_CONTEXT;

  public ServerGarbageCollectorManagerImpl(GroupID thisGroupID, ObjectManager objectManager,
                                           GarbageCollector collector, ChangeCollector changeCollector,
                                           AADGCMessageBroadcaster broadcaster,
                                           GarbageCollectionMessageFactory messageFactory) {
    this.thisGroupID = thisGroupID;
    this.objectManager = objectManager;
    this.collector = collector;
    this.changeCollector = changeCollector;
    this.broadcaster = broadcaster;
    this.messageFactory = messageFactory;
  }

  /**
   * Passing the context's own ID makes cancelGCCycle act on whatever cycle is live, and on
   * NULL_CONTEXT it does nothing. Exactly one reply follows: disabled, failed, or the init
   * response with the candidate count.
   */
  @Override
  public synchronized void init(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    // A new cycle means the coordinator gave up the last one, even if its cancel never came here.
    cancelGCCycle(context.getId());
    if (collector.isDisabled()) {
      reply(requestor, messageFactory.createDGCDisabledResponseMessage(thisGroupID, gcID, requestID,
                                                                       "DGC is disabled in " + thisGroupID));
    } else if (!collector.requestGCStart()) {
      // isStarted tells the two refusals apart. For example, a request that arrives while a local
      // collection runs gets "DGC can't start in <group>: already running".
      reply(requestor, messageFactory.createFailedResponseMessage(thisGroupID, gcID, requestID,
                                                                  "DGC can't start in " + thisGroupID
                                                                      + (collector.isStarted() ? ": already running"
                                                                          : ": not started")));
    } else {
      // The candidates begin as every object ID the object manager knows. Marking removes each one
      // it reaches, so whatever remains at delete time is garbage.
      context = new ServerGarbageCollectionContext(gcID, requestor, objectManager.getAllObjectIDs());
      reply(requestor, messageFactory.createInitResponseMessage(thisGroupID, gcID, requestID,
                                                                context.getGCCandidatesSize()));
    }
  }

  /**
   * A stale or canceled cycle ID fails in current. A traverse request that can't reach its group
   * fails with that GroupException's message.
   */
  @Override
  public void collect(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    try {
      mark(current(gcID), objectManager.getRootIDs());
      reply(requestor, messageFactory.createCollectResponseMessage(thisGroupID, gcID, requestID));
    } catch (AADGCFailedException e) {
      replyFailed(gcID, requestID, requestor, e);
    } catch (GroupException e) {
      replyFailed(gcID, requestID, requestor, e);
    }
  }

  @Override
  public void sendCurrentGarbageCount(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    try {
      int candidates = current(gcID).getGCCandidatesSize();
      reply(requestor, messageFactory.createCurrentGarbageCountResponseMessage(thisGroupID, gcID, requestID,
                                                                               candidates));
    } catch (AADGCFailedException e) {
      replyFailed(gcID, requestID, requestor, e);
    }
  }

  /**
   * Does the same marking as rescue2, fed from takeAddedReferences rather than the roots. Only the
   * response type tells the coordinator which rescue finished.
   */
  @Override
  public void rescue1(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    try {
      mark(current(gcID), changeCollector.takeAddedReferences());
      reply(requestor, messageFactory.createRescue1ResponseMessage(thisGroupID, gcID, requestID));
    } catch (AADGCFailedException e) {
      replyFailed(gcID, requestID, requestor, e);
    } catch (GroupException e) {
      replyFailed(gcID, requestID, requestor, e);
    }
  }

  @Override
  public void pause(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    try {
      current(gcID).setPauseStartTime(System.currentTimeMillis());
      collector.requestGCPause();
      // Blocks until the object manager lets the collector go on. The isPaused check that follows
      // turns a pause that never took hold into a failure reply.
      objectManager.waitUntilReadyToGC(collector);
      if (!collector.isPaused()) { throw new AADGCFailedException("DGC did not pause in " + thisGroupID); }
      reply(requestor, messageFactory.createPauseResponseMessage(thisGroupID, gcID, requestID));
    } catch (AADGCFailedException e) {
      replyFailed(gcID, requestID, requestor, e);
    }
  }

  @Override
  public void rescue2(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    try {
      mark(current(gcID), changeCollector.takeAddedReferences());
      reply(requestor, messageFactory.createRescue2ResponseMessage(thisGroupID, gcID, requestID));
    } catch (AADGCFailedException e) {
      replyFailed(gcID, requestID, requestor, e);
    } catch (GroupException e) {
      replyFailed(gcID, requestID, requestor, e);
    }
  }

  @Override
  public void incomingRequest(GarbageCollectionID gcID, ObjectIDSet oids) {
    // A remote group's traverse request is marked like local work and gets no reply.
    markReachable(gcID, oids);
  }

  @Override
  public synchronized void deleteGarbage(GarbageCollectionID gcID, MessageID requestID, GroupID requestor) {
    try {
      Set<ObjectID> candidates = current(gcID).getGCCandidates();
      ObjectIDSet garbage;
      // The collector deletes from a copy made under the candidate set's own monitor, not from the
      // live set.
      synchronized (candidates) {
        garbage = new ObjectIDSet(candidates);
      }
      if (!collector.deleteGarbage(new GCResultContext(garbage))) { throw new AADGCFailedException(thisGroupID
                                                                                                  + " can't delete"); }
      // Only a successful delete ends the cycle here. If deleteGarbage returns false, the context
      // stays in place until a cancel or the next init.
      context = ServerGarbageCollectionContext.NULL_CONTEXT;
      reply(requestor, messageFactory.createDeleteResponseMessage(thisGroupID, gcID, requestID));
    } catch (AADGCFailedException e) {
      replyFailed(gcID, requestID, requestor, e);
    }
  }

  /**
   * A remote group that can't be reached leaves the marking incomplete, so the cycle is canceled here
   * and its next step fails.
   */
  @Override
  public void markReachable(GarbageCollectionID gcID, Set oids) {
    ServerGarbageCollectionContext ctx = context;
    // Requests for an old or canceled cycle are dropped without a word.
    if (!ctx.isCurrent(gcID) || ctx.isCancelled()) { return; }
    try {
      mark(ctx, oids);
    } catch (GroupException e) {
      logger.error("DGC: marking failed, canceling " + gcID, e);
      // Only the context is flagged as canceled and it stays in place, so the coordinator's next
      // step fails in current as not running.
      ctx.cancel();
    }
  }

  @Override
  public synchronized void cancelGCCycle(GarbageCollectionID gcID) {
    // Both checks matter: a stale ID leaves a newer cycle alone, and NULL_CONTEXT is never
    // canceled or reported complete to the collector.
    if (context.isCurrent(gcID) && context != ServerGarbageCollectionContext.NULL_CONTEXT) {
      context.cancel();
      context = ServerGarbageCollectionContext.NULL_CONTEXT;
      collector.notifyGCComplete();
    }
  }

  /**
   * Gate for every step: the ID must match the live context, and that context must not be
   * canceled. Otherwise "<gcID> is not running in <group>" becomes the failure reply.
   */
  private ServerGarbageCollectionContext current(GarbageCollectionID gcID) throws AADGCFailedException {
    ServerGarbageCollectionContext ctx = context;
    if (!ctx.isCurrent(gcID) || ctx.isCancelled()) { throw new AADGCFailedException(gcID + " is not running in "
                                                                                     + thisGroupID); }
    return ctx;
  }

  /**
   * Marks the IDs and what they reach here, then asks the other groups for the references that lead
   * to them. A remote group may ask back before this returns; that request is marked as a batch of
   * its own.
   */
  private void mark(ServerGarbageCollectionContext ctx, Set<ObjectID> oids) throws GroupException {
    // Nothing is marked when the context refuses the IDs. Otherwise the loop keeps taking batches
    // until the context hands back an empty one.
    if (!ctx.addLocalReachableObjects(oids)) { return; }
    for (Set<ObjectID> batch = ctx.getLocalReachableObjects(); !batch.isEmpty(); batch = ctx
        .getLocalReachableObjects()) {
      LinkedList<ObjectID> toVisit = new LinkedList<ObjectID>(batch);
      while (!toVisit.isEmpty()) {
        ObjectID id = toVisit.removeFirst();
        // An object ID carries its group, compared here as an int. A foreign ID is only queued for
        // its group and is never expanded here.
        if (id.getGroupID() != thisGroupID.toInt()) {
          ctx.addRemoteRequest(id);
        } else if (ctx.removeFromGCCandidate(id)) {
          toVisit.addAll(objectManager.getReferences(id));
        }
      }
      // After the whole batch is walked, the remote IDs go out as one traverse request per group.
      // The first failed send stops marking, and later groups go unsent.
      for (Map.Entry<GroupID, ObjectIDSet> e : ctx.getAndResetSegregatedObjectIDs().entrySet()) {
        broadcaster.sendTo(e.getKey(), messageFactory.createRemoteTraverseRequestMessage(thisGroupID, ctx.getId(),
                                                                                        e.getValue()));
      }
    }
  }

  private void replyFailed(GarbageCollectionID gcID, MessageID requestID, GroupID requestor, Exception e) {
    reply(requestor, messageFactory.createFailedResponseMessage(thisGroupID, gcID, requestID, e.getMessage()));
  }

  private void reply(GroupID requestor, AADGCMessage response) {
    try {
      broadcaster.sendTo(requestor, response);
    } catch (GroupException e) {
      // An undeliverable reply is only logged, so that step's outcome reaches no one.
      logger.error("DGC: can't answer " + requestor, e);
    }
  }
}
