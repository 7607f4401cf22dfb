/* Stand-in for the host platform's NodeIDSerializer: writes and reads a node ID; the only nodes here are server groups. */
package com.tc.net.groups;

import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.net.GroupID;
import com.tc.net.NodeID;

import java.io.IOException;

public class NodeIDSerializer {
  private NodeID nodeID;

  public NodeIDSerializer() {
  }

  public NodeIDSerializer(NodeID nodeID) {
    this.nodeID = nodeID;
  }

  public NodeID getNodeID() {
    return nodeID;
  }

  public void serializeTo(TCByteBufferOutput out) {
    out.writeInt(((GroupID) nodeID).toInt());
  }

  public void deserializeFrom(TCByteBufferInput in) throws IOException {
    nodeID = new GroupID(in.readInt());
  }
}
