/* Stand-in for the host platform's RemoteObjectManager: nothing is called on it here. */
package com.tc.object;

public interface RemoteObjectManager {
}
