/*
 * Server-side handlers for the distributed garbage collection phases. Each phase handler takes the
 * cycle's GarbageCollectionID together with the request's MessageID and the requesting GroupID.
 * incomingRequest and markReachable take sets of object IDs for a cycle, and cancelGCCycle ends
 * one. Every method returns void, so any results must go out through other means.
 */
package com.tc.objectserver.dgc.aa.api;

import com.tc.net.GroupID;
import com.tc.net.groups.MessageID;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.util.ObjectIDSet;

import java.util.Set;

/**
 * Responsible for managing the whole DGC process on the server side
 */
public interface ServerGarbageCollectorManager {
  public void init(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void collect(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void sendCurrentGarbageCount(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void rescue1(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void pause(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void rescue2(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void incomingRequest(GarbageCollectionID gcID , ObjectIDSet oid);

  public void deleteGarbage(GarbageCollectionID gcID, MessageID requestID, GroupID requestor);

  public void markReachable(GarbageCollectionID gcID, Set oids);

  void cancelGCCycle(final GarbageCollectionID gcID);
}
