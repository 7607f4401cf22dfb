/* Stand-in for the host platform's GarbageCollectionID: a DGC cycle, named by its number and its coordinator's UUID. */
package com.tc.objectserver.core.impl;

public class GarbageCollectionID {
  public static final GarbageCollectionID NULL_ID = new GarbageCollectionID(-1, "NULL");

  private final long                      id;
  private final String                    uuid;

  public GarbageCollectionID(long id, String uuid) {
    this.id = id;
    this.uuid = uuid;
  }

  public long toLong() {
    return id;
  }

  public String getUUID() {
    return uuid;
  }

  public String getIdentifier() {
    return uuid + ":" + id;
  }

  public boolean equals(Object o) {
    if (!(o instanceof GarbageCollectionID)) { return false; }
    GarbageCollectionID other = (GarbageCollectionID) o;
    return other.id == id && other.uuid.equals(uuid);
  }

  public int hashCode() {
    return uuid.hashCode() * 31 + Long.hashCode(id);
  }

  public String toString() {
    return "DGC[" + id + "]";
  }
}
