/* Stand-in for the host platform's ServerMapRequestManager: only passed to the server context. */
package com.tc.objectserver.api;

public interface ServerMapRequestManager {
}
