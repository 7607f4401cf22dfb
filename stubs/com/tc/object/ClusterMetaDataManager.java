/* Stand-in for the host platform's ClusterMetaDataManager: nothing is called on it here. */
package com.tc.object;

public interface ClusterMetaDataManager {
}
