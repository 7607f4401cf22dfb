/* Stand-in for the host platform's PersistenceTransaction: writes that land together on commit. */
package com.tc.objectserver.storage.api;

public interface PersistenceTransaction {
  void commit();
}
