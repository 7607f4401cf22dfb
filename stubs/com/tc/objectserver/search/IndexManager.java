/* Stand-in for the host platform's IndexManager: only passed to the server context. */
package com.tc.objectserver.search;

public interface IndexManager {
}
