/* Stand-in for the host platform's ObjectIDSet: a sorted set of object IDs that writes and reads itself. */
package com.tc.util;

import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.object.ObjectID;

import java.io.IOException;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ObjectIDSet extends AbstractSet<ObjectID> {
  private final Set<ObjectID> ids;

  public ObjectIDSet() {
    ids = new TreeSet<ObjectID>();
  }

  public ObjectIDSet(Collection<ObjectID> c) {
    this();
    ids.addAll(c);
  }

  private ObjectIDSet(Set<ObjectID> ids) {
    this.ids = ids;
  }

  public static ObjectIDSet unmodifiableObjectIDSet(ObjectIDSet s) {
    return new ObjectIDSet(Collections.unmodifiableSet(s.ids));
  }

  public boolean add(ObjectID id) {
    return ids.add(id);
  }

  public boolean contains(Object o) {
    return ids.contains(o);
  }

  public boolean remove(Object o) {
    return ids.remove(o);
  }

  public Iterator<ObjectID> iterator() {
    return ids.iterator();
  }

  public int size() {
    return ids.size();
  }

  public void serializeTo(TCByteBufferOutput out) {
    out.writeInt(ids.size());
    for (ObjectID id : ids) {
      out.writeLong(id.toLong());
    }
  }

  public void deserializeFrom(TCByteBufferInput in) throws IOException {
    for (int i = in.readInt(); i > 0; i--) {
      ids.add(new ObjectID(in.readLong()));
    }
  }

  public String toShortString() {
    return "ObjectIDSet[size=" + ids.size() + "]";
  }
}
