/* Stand-in for the host platform's TunneledDomainManager: only the constructor the builder calls. */
package com.tc.management.remote.protocol.terracotta;

import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.object.config.DSOMBeanConfig;

public class TunneledDomainManager {
  public TunneledDomainManager(ClientMessageChannel channel, DSOMBeanConfig config, TunnelingEventHandler teh) {
    //
  }
}
