/* Stand-in for the host platform's ObjectID: the owning group is kept in the top byte of the id. */
package com.tc.object;

public class ObjectID implements Comparable<ObjectID> {
  private final long           id;

  public ObjectID(long id) {
    this.id = id;
  }

  public ObjectID(long id, int groupID) {
    this(((long) groupID << 56) | id);
  }

  public long toLong() {
    return id;
  }

  public int getGroupID() {
    return (int) (id >>> 56);
  }

  public boolean isNull() {
    return id == -1;
  }

  public int compareTo(ObjectID o) {
    return Long.compare(id, o.id);
  }

  public boolean equals(Object o) {
    return o instanceof ObjectID && ((ObjectID) o).id == id;
  }

  public int hashCode() {
    return Long.hashCode(id);
  }

  public String toString() {
    return "ObjectID=[" + getGroupID() + ":" + (id & 0xFFFFFFFFFFFFFFL) + "]";
  }
}
