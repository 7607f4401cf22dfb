/* Stand-in for the host platform's GarbageCollector: the members the collector here overrides, its states and GC types. */
package com.tc.objectserver.dgc.api;

import com.tc.object.ObjectID;
import com.tc.objectserver.context.GCResultContext;
import com.tc.text.PrettyPrintable;
import com.tc.util.State;

import java.util.Collection;

public interface GarbageCollector extends PrettyPrintable {
  State GC_SLEEP    = new State("GC_SLEEP");
  State GC_RUNNING  = new State("GC_RUNNING");
  State GC_PAUSING  = new State("GC_PAUSING");
  State GC_PAUSED   = new State("GC_PAUSED");
  State GC_DELETE   = new State("GC_DELETE");
  State GC_DISABLED = new State("GC_DISABLED");

  enum GCType {
    FULL_GC, YOUNG_GEN_GC
  }

  void start();

  void stop();

  boolean requestGCStart();

  void addListener(GarbageCollectorEventListener listener);

  void changed(ObjectID changedObject, ObjectID oldReference, ObjectID newReference);

  boolean deleteGarbage(GCResultContext resultContext);

  void doGC(GCType type);

  void enableGC();

  boolean disableGC();

  boolean isDisabled();

  boolean isPaused();

  boolean isPausingOrPaused();

  boolean isStarted();

  void notifyGCComplete();

  void notifyNewObjectInitalized(ObjectID id);

  void notifyObjectCreated(ObjectID id);

  void notifyObjectsEvicted(Collection evicted);

  void notifyReadyToGC();

  void requestGCPause();
}
