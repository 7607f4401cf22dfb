/* Stand-in for the host platform's TickerTokenManager. Group messages are delivered synchronously here: when a step's responses are in, every request the step set off has been handled, so each ticker completes as it starts and none is left running to cancel. */
package com.tc.util.tickertoken;

public class TickerTokenManager {
  public TickerTokenHandle startTicker(String identifier, Class tokenClass) {
    return new TickerTokenHandle();
  }

  public void cancelTicker(String identifier) {
  }
}
