/* Stand-in for the host platform's ClientLockManager: nothing is called on it here. */
package com.tc.object.locks;

public interface ClientLockManager {
}
