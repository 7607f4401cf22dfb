/* Stand-in for the host platform's GarbageCollectionInfoPublisher: tells each listener of each DGC event. */
package com.tc.objectserver.dgc.api;

import com.tc.util.ObjectIDSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GarbageCollectionInfoPublisher {
  private final List<GarbageCollectorEventListener> listeners = new CopyOnWriteArrayList<GarbageCollectorEventListener>();

  public void addListener(GarbageCollectorEventListener listener) {
    listeners.add(listener);
  }

  public void fireGCStartEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorStart(info);
    }
  }

  public void fireGCMarkEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorMark(info);
    }
  }

  public void fireGCMarkResultsEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorMarkResults(info);
    }
  }

  public void fireGCRescue1CompleteEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorRescue1Complete(info);
    }
  }

  public void fireGCPausingEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorPausing(info);
    }
  }

  public void fireGCPausedEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorPaused(info);
    }
  }

  public void fireGCRescue2StartEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorRescue2Start(info);
    }
  }

  public void fireGCMarkCompleteEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorMarkComplete(info);
    }
  }

  public void fireGCCycleCompletedEvent(GarbageCollectionInfo info, ObjectIDSet toDelete) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorCycleCompleted(info, toDelete);
    }
  }

  public void fireGCCanceledEvent(GarbageCollectionInfo info) {
    for (GarbageCollectorEventListener l : listeners) {
      l.garbageCollectorCanceled(info);
    }
  }
}
