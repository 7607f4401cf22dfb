/* Stand-in for the host platform's RemoteServerMapManager: nothing is called on it here. */
package com.tc.object;

public interface RemoteServerMapManager {
}
