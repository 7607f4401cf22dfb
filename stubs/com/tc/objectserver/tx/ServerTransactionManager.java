/* Stand-in for the host platform's ServerTransactionManager: only passed to the server context. */
package com.tc.objectserver.tx;

public interface ServerTransactionManager {
}
