/* Stand-in for the host platform's TransactionIDGenerator: nothing is called on it here. */
package com.tc.object.tx;

public interface TransactionIDGenerator {
}
