/* Stand-in for the host platform's TCLogging: loggers that write through java.util.logging. */
package com.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TCLogging {

  public static TCLogger getLogger(final Class c) {
    return getLogger(c.getName());
  }

  static TCLogger getLogger(final String name) {
    final Logger jul = Logger.getLogger(name);
    return new TCLogger() {
      public void debug(Object message) {
        jul.fine(String.valueOf(message));
      }

      public void info(Object message) {
        jul.info(String.valueOf(message));
      }

      public void warn(Object message) {
        jul.warning(String.valueOf(message));
      }

      public void error(Object message) {
        jul.severe(String.valueOf(message));
      }

      public void error(Object message, Throwable t) {
        jul.log(Level.SEVERE, String.valueOf(message), t);
      }

      public boolean isDebugEnabled() {
        return jul.isLoggable(Level.FINE);
      }
    };
  }
}
