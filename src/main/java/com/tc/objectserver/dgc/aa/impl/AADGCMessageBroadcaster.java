/*
 * Routes DGC messages through one GroupManager of active servers. Broadcasts go straight to the
 * group manager, with or without waiting for the gathered GroupResponse. A message for a single
 * group is first resolved, through the ActiveServerIDManager, to that group's current active
 * server.
 */
package com.tc.objectserver.dgc.aa.impl;

import com.tc.net.GroupID;
import com.tc.net.NodeID;
import com.tc.net.groups.ActiveServerIDManager;
import com.tc.net.groups.GroupException;
import com.tc.net.groups.GroupManager;
import com.tc.net.groups.GroupResponse;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;

/**
 * Sends DGC messages over the active-server group manager: to every group, this one included, or to
 * the active server of one group.
 */
public class AADGCMessageBroadcaster {

  private final GroupManager          groupManager;
  private final ActiveServerIDManager activeServerIDManager;

  public AADGCMessageBroadcaster(GroupManager groupManager, ActiveServerIDManager activeServerIDManager) {
    this.groupManager = groupManager;
    this.activeServerIDManager = activeServerIDManager;
  }

  public void sendAll(AADGCMessage msg) {
    groupManager.sendAll(msg);
  }

  public GroupResponse sendAllAndWaitForResponse(AADGCMessage msg) throws GroupException {
    return groupManager.sendAllAndWaitForResponse(msg);
  }

  public void sendTo(GroupID groupID, AADGCMessage msg) throws GroupException {
    NodeID activeServer = activeServerIDManager.getActiveServerIDFor(groupID);
    // With no active server known, the send fails as the GroupException the method already
    // declares, so callers handle it like any other send failure.
    if (activeServer == null) { throw new GroupException("No active server in " + groupID); }
    groupManager.sendTo(activeServer, msg);
  }
}
