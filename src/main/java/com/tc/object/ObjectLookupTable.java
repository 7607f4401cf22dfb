/*
 * Which server node holds which objects, shared by the object manager and the transaction manager.
 */
package com.tc.object;

import com.tc.net.NodeID;

import java.util.Set;

public interface ObjectLookupTable {
  void retainObjectsFrom(NodeID remoteNode, Set oids);
}
