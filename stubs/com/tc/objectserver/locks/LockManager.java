/* Stand-in for the host platform's LockManager: only passed to the server context. */
package com.tc.objectserver.locks;

public interface LockManager {
}
