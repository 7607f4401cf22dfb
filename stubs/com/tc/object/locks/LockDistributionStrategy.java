/* Stand-in for the host platform's LockDistributionStrategy: nothing is called on it here. */
package com.tc.object.locks;

public interface LockDistributionStrategy {
}
