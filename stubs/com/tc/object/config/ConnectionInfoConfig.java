/* Stand-in for the host platform's ConnectionInfoConfig: one server group's servers, read from "host:port,host:port". */
package com.tc.object.config;

import com.tc.net.core.ConnectionInfo;

public class ConnectionInfoConfig {
  private final ConnectionInfo[] connectionInfos;

  public ConnectionInfoConfig(String servers) {
    String[] items = servers.split(",");
    connectionInfos = new ConnectionInfo[items.length];
    for (int i = 0; i < items.length; i++) {
      int colon = items[i].lastIndexOf(':');
      connectionInfos[i] = new ConnectionInfo(items[i].substring(0, colon), Integer.parseInt(items[i].substring(colon + 1)));
    }
  }

  public ConnectionInfo[] getConnectionInfos() {
    return connectionInfos.clone();
  }
}
