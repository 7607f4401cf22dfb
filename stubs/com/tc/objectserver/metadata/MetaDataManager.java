/* Stand-in for the host platform's MetaDataManager: only passed to the server context. */
package com.tc.objectserver.metadata;

public interface MetaDataManager {
}
