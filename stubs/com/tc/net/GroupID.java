/* Stand-in for the host platform's GroupID: a server group, compared by its number. */
package com.tc.net;

public class GroupID implements NodeID, Comparable<GroupID> {
  public static final GroupID NULL_ID = new GroupID(-1);

  private final int           id;

  public GroupID(int id) {
    this.id = id;
  }

  public int toInt() {
    return id;
  }

  public int compareTo(GroupID o) {
    return Integer.compare(id, o.id);
  }

  public boolean equals(Object o) {
    return o instanceof GroupID && ((GroupID) o).id == id;
  }

  public int hashCode() {
    return id;
  }

  public String toString() {
    return "GroupID[" + id + "]";
  }
}
