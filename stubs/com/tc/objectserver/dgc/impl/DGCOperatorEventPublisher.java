/* Stand-in for the host platform's DGCOperatorEventPublisher: tells the operator when a DGC cycle starts, ends or is canceled. */
package com.tc.objectserver.dgc.impl;

import com.tc.logging.TerracottaOperatorEventLogging;
import com.tc.objectserver.dgc.api.GarbageCollectionInfo;
import com.tc.objectserver.dgc.api.GarbageCollectorEventListener;
import com.tc.operatorevent.OperatorEvent;
import com.tc.util.ObjectIDSet;

public class DGCOperatorEventPublisher implements GarbageCollectorEventListener {
  public void garbageCollectorStart(GarbageCollectionInfo info) {
    fire(info.getGarbageCollectionID() + " started");
  }

  public void garbageCollectorCycleCompleted(GarbageCollectionInfo info, ObjectIDSet toDelete) {
    fire(info.getGarbageCollectionID() + " finished");
  }

  public void garbageCollectorCanceled(GarbageCollectionInfo info) {
    fire(info.getGarbageCollectionID() + " canceled");
  }

  private void fire(String message) {
    TerracottaOperatorEventLogging.getEventLogger().fireOperatorEvent(new OperatorEvent("DGC", message));
  }
}
