/* Stand-in for the host platform's ActiveServerIDManager: which groups have an active server now. In this one-process cluster a group's active server is named by its GroupID; it learns of the others through group events. */
package com.tc.net.groups;

import com.tc.net.GroupID;
import com.tc.net.NodeID;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActiveServerIDManager implements GroupEventsListener {
  private final Set<NodeID> actives = ConcurrentHashMap.newKeySet();

  public ActiveServerIDManager(GroupID thisGroup) {
    actives.add(thisGroup);
  }

  /** The active server of the group, or null when it has none. */
  public NodeID getActiveServerIDFor(GroupID groupID) {
    return actives.contains(groupID) ? groupID : null;
  }

  public void nodeJoined(NodeID nodeID) {
    actives.add(nodeID);
  }

  public void nodeLeft(NodeID nodeID) {
    actives.remove(nodeID);
  }
}
