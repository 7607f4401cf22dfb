/*
 * Declares the remote-side steps of a distributed garbage collection cycle, each keyed by a
 * GarbageCollectionID: init, collect, rescue1, pause, rescue2 and deleteGarbage, all of which may
 * throw AADGCFailedException. It also tracks whether the cluster and all active servers are up,
 * and handles cancelling a cycle.
 */
package com.tc.objectserver.dgc.aa.api;

import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.objectserver.dgc.aa.impl.AADGCFailedException;

/**
 * Class for managing all Remote DGC
 */
public interface RemoteGarbageCollectorManager {

  public int init(GarbageCollectionID gcID) throws AADGCFailedException;
  
  public int collect(GarbageCollectionID gcID) throws AADGCFailedException;
  
  public int rescue1(GarbageCollectionID gcID) throws AADGCFailedException;
  
  public void pause(GarbageCollectionID gcID) throws AADGCFailedException;
  
  public int rescue2(GarbageCollectionID gcID) throws AADGCFailedException;

  public void deleteGarbage(GarbageCollectionID gcID) throws AADGCFailedException;
  
  public void setClusterConnected(boolean clusterConnected);
  
  public boolean isAllActiveServersUp();

  public void cancelCycle(GarbageCollectionID gcID);
  
  public void notifyCancel(GarbageCollectionID gcID);

}
