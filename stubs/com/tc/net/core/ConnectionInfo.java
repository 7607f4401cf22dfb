/* Stand-in for the host platform's ConnectionInfo: one server's host name and port. */
package com.tc.net.core;

public class ConnectionInfo {
  private final String host;
  private final int    port;

  public ConnectionInfo(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public String toString() {
    return host + ":" + port;
  }
}
