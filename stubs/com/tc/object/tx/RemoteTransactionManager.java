/* Stand-in for the host platform's RemoteTransactionManager: nothing is called on it here. */
package com.tc.object.tx;

public interface RemoteTransactionManager {
}
