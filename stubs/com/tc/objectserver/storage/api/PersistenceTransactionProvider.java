/* Stand-in for the host platform's PersistenceTransactionProvider. */
package com.tc.objectserver.storage.api;

public interface PersistenceTransactionProvider {
  PersistenceTransaction newTransaction();
}
