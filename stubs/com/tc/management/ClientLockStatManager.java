/* Stand-in for the host platform's ClientLockStatManager: nothing is called on it here. */
package com.tc.management;

public interface ClientLockStatManager {
}
