/* Stand-in for the host platform's NodeID: a node of the cluster, a server group among them. */
package com.tc.net;

public interface NodeID {
}
