/* Stand-in for the host platform's ObjectRequestManager: only passed to the server context. */
package com.tc.objectserver.api;

public interface ObjectRequestManager {
}
