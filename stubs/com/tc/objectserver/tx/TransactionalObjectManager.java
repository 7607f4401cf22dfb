/* Stand-in for the host platform's TransactionalObjectManager: only passed to the server context. */
package com.tc.objectserver.tx;

public interface TransactionalObjectManager {
}
