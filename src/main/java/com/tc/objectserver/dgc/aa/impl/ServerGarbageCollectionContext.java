/*
 * Holds one server's working state for a single garbage collection cycle: its candidate set,
 * remote object references batched by owning group, newly found locally reachable objects, phase
 * start times and a cancel flag. Several threads use it, so the candidate set is a synchronized
 * view, and the batching methods synchronize on the context. The two add methods return true only
 * when they put the first entry into an empty batch, which lets a caller tell that a new batch has
 * begun. The get-and-reset methods swap in a fresh collection and hand back the old one.
 */
package com.tc.objectserver.dgc.aa.impl;

import com.tc.async.api.EventContext;
import com.tc.net.GroupID;
import com.tc.object.ObjectID;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.objectserver.dgc.api.GarbageCollectionInfo;
import com.tc.util.ObjectIDSet;
import com.tc.util.TCCollections;
import com.tc.util.tickertoken.TickerTokenState;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServerGarbageCollectionContext implements EventContext {

  /**
   * Placeholder context with the null cycle and group IDs and an empty candidate set.
   */
  public static final ServerGarbageCollectionContext NULL_CONTEXT = new ServerGarbageCollectionContext(
                                                                                                        GarbageCollectionID.NULL_ID,
                                                                                                        GroupID.NULL_ID,
                                                                                                        TCCollections.EMPTY_OBJECT_ID_SET);
  private final GarbageCollectionID                  id;
  private final GroupID                              coordinatorGroupID;
  private final Set<ObjectID>                        gcCandidates;
  /**
   * Its request counter goes up once for each group that first appears in the current remote
   * batch.
   */
  private final TickerTokenState                     tickerTokenState              = new TickerTokenState();
  private final GarbageCollectionInfo                gcInfo;
  /**
   * Replaced, not cleared, by getAndResetSegregatedObjectIDs, so the returned map is no longer
   * touched here.
   */
  private Map<GroupID, ObjectIDSet>                  remoteRequestMap              = new HashMap<GroupID, ObjectIDSet>();
  private Set<ObjectID>                              reachableLocalObjects         = new ObjectIDSet();

  // This set will make sure that we are not requesting the same object to all
  // the remotes.
  // Maintains a set of already requested Object ID. So even if there are
  // multiple refs to a same object it would only
  // request from the owner once.
  private final Set<ObjectID>                        remoteRequestedSoFar          = new ObjectIDSet();
  private long                                       pauseStartTime;
  private long                                       rescue1StartTime;
  private long                                       rescue2StartTime;
  /**
   * Volatile so a cancel made on one thread is seen by threads that poll isCancelled.
   */
  private volatile boolean                           cancelled                     = false;

  public ServerGarbageCollectionContext(final GarbageCollectionID id, final GroupID coordinatorGroupID,
                                        final ObjectIDSet gcCandidates) {
    this.id = id;
    this.coordinatorGroupID = coordinatorGroupID;
    // Collections.synchronizedSet returns a view backed by the given set, so access through any
    // other reference to that set bypasses the lock.
    this.gcCandidates = Collections.synchronizedSet(gcCandidates);
    gcInfo = new GarbageCollectionInfo(id, true);
  }

  public void cancel() {
    this.cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public long getPauseStartTime() {
    return pauseStartTime;
  }

  public void setPauseStartTime(long time) {
    this.pauseStartTime = time;
  }

  public long getRescue1StartTime() {
    return rescue1StartTime;
  }

  public void setRescue1StartTime(long rescue1StartTime) {
    this.rescue1StartTime = rescue1StartTime;
  }

  public long getRescue2StartTime() {
    return rescue2StartTime;
  }

  public void setRescue2StartTime(long rescue2StartTime) {
    this.rescue2StartTime = rescue2StartTime;
  }

  public GarbageCollectionInfo getGarbageCollectionInfo() {
    return gcInfo;
  }

  public GarbageCollectionID getId() {
    return id;
  }

  public Set<ObjectID> getGCCandidates() {
    return gcCandidates;
  }

  public int getGCCandidatesSize() {
    return gcCandidates.size();
  }

  public void removeNonCandidatesFrom(Set<ObjectID> set) {
    // retainAll makes many contains calls on gcCandidates, so the view's lock is held by hand to
    // make the whole pass atomic.
    synchronized (gcCandidates) {
      set.retainAll(gcCandidates);
    }
  }

  public boolean removeFromGCCandidate(ObjectID removeId) {
    return gcCandidates.remove(removeId);
  }

  public GroupID getCoordinatorGroupID() {
    return coordinatorGroupID;
  }

  public TickerTokenState getTickerTokenState() {
    return tickerTokenState;
  }

  public boolean isCurrent(GarbageCollectionID otherID) {
    return id.equals(otherID);
  }

  @Override
  public String toString() {
    return "ServerGarbageCollectionContext [ " + id + " ] : GC Candidates : " + gcCandidates.size();
  }

  public synchronized boolean addRemoteRequest(ObjectID ref) {
    // remoteRequestedSoFar is never reset, so an ID is batched at most once per context. For
    // example, adding A from group 1 to an empty map increments the counter and returns true.
    // Adding B from group 1 returns false without incrementing. Adding A again returns false at
    // once.
    if (!remoteRequestedSoFar.add(ref)) { return false; }
    final boolean first = remoteRequestMap.isEmpty();
    // The owning group is taken from the object ID, so each remote request goes only to the group
    // that owns the object.
    GroupID gid = new GroupID(ref.getGroupID());
    ObjectIDSet s = remoteRequestMap.get(gid);
    if (s == null) {
      s = new ObjectIDSet();
      remoteRequestMap.put(gid, s);
      // one pending request per newly seen group
      tickerTokenState.incrementRequestCounter();
    }
    s.add(ref);
    return first;
  }

  public synchronized Map<GroupID, ObjectIDSet> getAndResetSegregatedObjectIDs() {
    Map<GroupID, ObjectIDSet> ret = remoteRequestMap;
    remoteRequestMap = new HashMap<GroupID, ObjectIDSet>();
    return ret;
  }

  /**
   * An empty roots set returns false and changes nothing.
   */
  public synchronized boolean addLocalReachableObjects(Set roots) {
    if (roots.isEmpty()) return false;
    boolean wasEmpty = reachableLocalObjects.isEmpty();
    this.reachableLocalObjects.addAll(roots);
    return wasEmpty;
  }

  public synchronized Set<ObjectID> getLocalReachableObjects() {
    Set<ObjectID> toReturn = reachableLocalObjects;
    reachableLocalObjects = new ObjectIDSet();
    return toReturn;
  }
}
