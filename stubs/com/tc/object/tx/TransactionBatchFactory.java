/* Stand-in for the host platform's TransactionBatchFactory: nothing is called on it here. */
package com.tc.object.tx;

public interface TransactionBatchFactory {
}
