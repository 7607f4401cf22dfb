/* Stand-in for the host platform's TransactionCompleteListener: nothing is called on it here. */
package com.tc.object.tx;

public interface TransactionCompleteListener {
}
