/* Stand-in for the host platform's GCResultContext: the objects a DGC cycle found to be garbage. */
package com.tc.objectserver.context;

import com.tc.object.ObjectID;

import java.util.Set;

public class GCResultContext {
  private final Set<ObjectID> garbage;

  public GCResultContext(Set<ObjectID> garbage) {
    this.garbage = garbage;
  }

  public Set<ObjectID> getGCedObjectIDs() {
    return garbage;
  }
}
