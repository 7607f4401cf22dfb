package com.tc.objectserver.dgc.aa.impl;

/**
 * A group answered that its DGC is disabled, so no cycle can run.
 */
public class AADGCDisabledException extends AADGCFailedException {

  public AADGCDisabledException(String message) {
    super(message);
  }
}
