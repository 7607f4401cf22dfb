/* Stand-in for the host platform's TCDatabaseException. */
package com.tc.objectserver.persistence.db;

public class TCDatabaseException extends Exception {
  public TCDatabaseException(Throwable cause) {
    super(cause);
  }
}
