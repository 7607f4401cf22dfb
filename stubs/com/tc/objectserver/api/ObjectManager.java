/* Stand-in for the host platform's ObjectManager: one group's objects with their references, and its roots, in memory. */
package com.tc.objectserver.api;

import com.tc.object.ObjectID;
import com.tc.objectserver.context.GCResultContext;
import com.tc.objectserver.dgc.api.GarbageCollector;
import com.tc.util.ObjectIDSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectManager {
  private final Map<ObjectID, ObjectIDSet> objects = new ConcurrentHashMap<ObjectID, ObjectIDSet>();
  private final Set<ObjectID>              roots   = ConcurrentHashMap.newKeySet();

  /** Adds the object, or replaces its references. */
  public void putObject(ObjectID id, Collection<ObjectID> references) {
    objects.put(id, new ObjectIDSet(references));
  }

  public void addRoot(ObjectID id) {
    roots.add(id);
  }

  public Set<ObjectID> getRootIDs() {
    return new ObjectIDSet(roots);
  }

  public ObjectIDSet getAllObjectIDs() {
    return new ObjectIDSet(objects.keySet());
  }

  public Set<ObjectID> getReferences(ObjectID id) {
    ObjectIDSet references = objects.get(id);
    return references == null ? Collections.<ObjectID> emptySet() : references;
  }

  /** No object is ever checked out here, so the collector is told at once that it may run paused. */
  public void waitUntilReadyToGC(GarbageCollector collector) {
    collector.notifyReadyToGC();
  }

  public void notifyGCComplete(GCResultContext result) {
    objects.keySet().removeAll(result.getGCedObjectIDs());
  }
}
