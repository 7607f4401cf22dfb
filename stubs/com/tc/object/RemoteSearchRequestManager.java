/* Stand-in for the host platform's RemoteSearchRequestManager: nothing is called on it here. */
package com.tc.object;

public interface RemoteSearchRequestManager {
}
