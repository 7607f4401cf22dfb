/* Stand-in for the host platform's TransactionBatchManager: only passed to the server context. */
package com.tc.objectserver.tx;

public interface TransactionBatchManager {
}
