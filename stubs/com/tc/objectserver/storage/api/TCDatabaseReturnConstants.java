/* Stand-in for the host platform's TCDatabaseReturnConstants: what a database write reports. */
package com.tc.objectserver.storage.api;

public interface TCDatabaseReturnConstants {
  enum Status {
    SUCCESS, NOT_FOUND, ALREADY_EXISTS
  }
}
