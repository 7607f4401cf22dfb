/* Stand-in for the host platform's NodesWithObjectsMessageFactory: nothing is called on it here. */
package com.tc.object.msg;

public interface NodesWithObjectsMessageFactory {
}
