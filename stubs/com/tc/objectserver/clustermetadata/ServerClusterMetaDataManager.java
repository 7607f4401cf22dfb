/* Stand-in for the host platform's ServerClusterMetaDataManager: only passed to the server context. */
package com.tc.objectserver.clustermetadata;

public interface ServerClusterMetaDataManager {
}
