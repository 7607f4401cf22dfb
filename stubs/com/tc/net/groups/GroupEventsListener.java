/* Stand-in for the host platform's GroupEventsListener: told when a node joins or leaves. */
package com.tc.net.groups;

import com.tc.net.NodeID;

public interface GroupEventsListener {
  void nodeJoined(NodeID nodeID);

  void nodeLeft(NodeID nodeID);
}
