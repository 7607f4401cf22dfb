/* Stand-in for the host platform's OrderedGroupIDs: the server groups, sorted by number. */
package com.tc.net;

import java.util.Arrays;

public class OrderedGroupIDs {
  private final GroupID[] groupIDs;

  public OrderedGroupIDs(GroupID[] groupIDs) {
    this.groupIDs = groupIDs.clone();
    Arrays.sort(this.groupIDs);
  }

  public GroupID[] getGroupIDs() {
    return groupIDs.clone();
  }

  public int length() {
    return groupIDs.length;
  }

  public String toString() {
    return Arrays.toString(groupIDs);
  }
}
