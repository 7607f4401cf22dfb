/* Stand-in for the host platform's TCRuntimeException. */
package com.tc.exception;

public class TCRuntimeException extends RuntimeException {
  public TCRuntimeException(String message) {
    super(message);
  }

  public TCRuntimeException(Throwable cause) {
    super(cause);
  }
}
