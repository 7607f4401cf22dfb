/*
 * Keeps, per server node, the object IDs last given for it.
 */
package com.tc.object;

import com.tc.net.NodeID;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectLookupTableImpl implements ObjectLookupTable {
  private final Map<NodeID, Set> objectsByNode = new ConcurrentHashMap<NodeID, Set>();

  @Override
  public void retainObjectsFrom(final NodeID remoteNode, final Set oids) {
    this.objectsByNode.put(remoteNode, new HashSet(oids));
  }
}
