package com.tc.objectserver.dgc.aa.impl;

/**
 * A step of an active-active DGC cycle failed; the cycle is canceled.
 */
public class AADGCFailedException extends Exception {

  public AADGCFailedException(String message) {
    super(message);
  }

  public AADGCFailedException(Throwable cause) {
    super(cause);
  }
}
