/* Stand-in for the host platform's PreparedComponentsFromL2Connection: the connection config of each server group. */
package com.tc.object.bytecode.hook.impl;

import com.tc.object.config.ConnectionInfoConfig;

public class PreparedComponentsFromL2Connection {
  private final ConnectionInfoConfig[] byGroup;

  public PreparedComponentsFromL2Connection(ConnectionInfoConfig[] byGroup) {
    this.byGroup = byGroup.clone();
  }

  public ConnectionInfoConfig[] createConnectionInfoConfigItemByGroup() {
    return byGroup.clone();
  }
}
