/* Stand-in for the host platform's DistributedObjectClient: nothing is called on it here. */
package com.tc.object;

public interface DistributedObjectClient {
}
