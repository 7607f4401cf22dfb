/* Stand-in for the host platform's ServerGlobalTransactionManager: only passed to the server context. */
package com.tc.objectserver.gtx;

public interface ServerGlobalTransactionManager {
}
