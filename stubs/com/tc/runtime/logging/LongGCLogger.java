/* Stand-in for the host platform's LongGCLogger: only the constructor that is called. */
package com.tc.runtime.logging;

public class LongGCLogger {
  public LongGCLogger(long gcTimeout) {
    //
  }
}
