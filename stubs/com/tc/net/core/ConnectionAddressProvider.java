/* Stand-in for the host platform's ConnectionAddressProvider: the servers of one group. */
package com.tc.net.core;

import java.util.Arrays;

public class ConnectionAddressProvider {
  private final ConnectionInfo[] connectionInfos;

  public ConnectionAddressProvider(ConnectionInfo[] connectionInfos) {
    this.connectionInfos = connectionInfos.clone();
  }

  public String toString() {
    return Arrays.toString(connectionInfos);
  }
}
