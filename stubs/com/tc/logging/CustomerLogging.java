/* Stand-in for the host platform's CustomerLogging: the console logger. */
package com.tc.logging;

public class CustomerLogging {
  public static TCLogger getConsoleLogger() {
    return TCLogging.getLogger("com.tc.console");
  }
}
