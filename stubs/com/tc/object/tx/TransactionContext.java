/* Stand-in for the host platform's TransactionContext: nothing is called on it here. */
package com.tc.object.tx;

public interface TransactionContext {
}
