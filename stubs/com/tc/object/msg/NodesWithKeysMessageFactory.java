/* Stand-in for the host platform's NodesWithKeysMessageFactory: nothing is called on it here. */
package com.tc.object.msg;

public interface NodesWithKeysMessageFactory {
}
