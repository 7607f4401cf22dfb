/* Stand-in for the host platform's SearchRequestManager: only passed to the server context. */
package com.tc.objectserver.search;

public interface SearchRequestManager {
}
