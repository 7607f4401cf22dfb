/* Stand-in for the host platform's BatchedTransaction: nothing here calls a method on it. */
package com.tc.objectserver.persistence.db;

public interface BatchedTransaction {
}
