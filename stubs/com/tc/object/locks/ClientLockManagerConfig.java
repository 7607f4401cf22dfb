/* Stand-in for the host platform's ClientLockManagerConfig: nothing is called on it here. */
package com.tc.object.locks;

public interface ClientLockManagerConfig {
}
