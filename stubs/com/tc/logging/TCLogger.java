/* Stand-in for the host platform's TCLogger: only what this project calls. */
package com.tc.logging;

public interface TCLogger {
  void debug(Object message);

  void info(Object message);

  void warn(Object message);

  void error(Object message);

  void error(Object message, Throwable t);

  boolean isDebugEnabled();
}
