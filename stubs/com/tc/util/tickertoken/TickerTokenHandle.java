/* Stand-in for the host platform's TickerTokenHandle. Group messages are delivered synchronously here, so a ticker is complete when it starts: there is nothing to wait for. */
package com.tc.util.tickertoken;

public class TickerTokenHandle {
  public void waitTillComplete() {
  }
}
