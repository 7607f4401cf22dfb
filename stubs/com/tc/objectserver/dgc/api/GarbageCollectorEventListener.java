/* Stand-in for the host platform's GarbageCollectorEventListener: one method per event the publisher fires; a listener overrides those it wants. */
package com.tc.objectserver.dgc.api;

import com.tc.util.ObjectIDSet;

public interface GarbageCollectorEventListener {
  default void garbageCollectorStart(GarbageCollectionInfo info) {
  }

  default void garbageCollectorMark(GarbageCollectionInfo info) {
  }

  default void garbageCollectorMarkResults(GarbageCollectionInfo info) {
  }

  default void garbageCollectorRescue1Complete(GarbageCollectionInfo info) {
  }

  default void garbageCollectorPausing(GarbageCollectionInfo info) {
  }

  default void garbageCollectorPaused(GarbageCollectionInfo info) {
  }

  default void garbageCollectorRescue2Start(GarbageCollectionInfo info) {
  }

  default void garbageCollectorMarkComplete(GarbageCollectionInfo info) {
  }

  default void garbageCollectorCycleCompleted(GarbageCollectionInfo info, ObjectIDSet toDelete) {
  }

  default void garbageCollectorCanceled(GarbageCollectionInfo info) {
  }
}
