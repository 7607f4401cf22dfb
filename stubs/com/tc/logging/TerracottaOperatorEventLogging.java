/* Stand-in for the host platform's TerracottaOperatorEventLogging: the one event logger of the process. */
package com.tc.logging;

public class TerracottaOperatorEventLogging {
  private static final TerracottaOperatorEventLogger EVENT_LOGGER = new TerracottaOperatorEventLogger();

  public static TerracottaOperatorEventLogger getEventLogger() {
    return EVENT_LOGGER;
  }
}
