/* Stand-in for the host platform's TransactionBatchReaderFactory: only passed to the server context. */
package com.tc.objectserver.tx;

public interface TransactionBatchReaderFactory {
}
