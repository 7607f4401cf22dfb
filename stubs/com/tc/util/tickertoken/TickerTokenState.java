/* Stand-in for the host platform's TickerTokenState: counts the requests a server has sent out. */
package com.tc.util.tickertoken;

import java.util.concurrent.atomic.AtomicInteger;

public class TickerTokenState {
  private final AtomicInteger requests = new AtomicInteger();

  public void incrementRequestCounter() {
    requests.incrementAndGet();
  }
}
