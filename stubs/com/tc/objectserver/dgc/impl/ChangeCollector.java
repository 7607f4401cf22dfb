/* Stand-in for the host platform's ChangeCollector: keeps the references added to objects until a rescue takes them. */
package com.tc.objectserver.dgc.impl;

import com.tc.object.ObjectID;
import com.tc.util.ObjectIDSet;

public class ChangeCollector {
  private ObjectIDSet added = new ObjectIDSet();

  public synchronized void changed(ObjectID changedObject, ObjectID oldReference, ObjectID newReference) {
    if (newReference != null && !newReference.isNull()) {
      added.add(newReference);
    }
  }

  public synchronized ObjectIDSet takeAddedReferences() {
    ObjectIDSet taken = added;
    added = new ObjectIDSet();
    return taken;
  }
}
