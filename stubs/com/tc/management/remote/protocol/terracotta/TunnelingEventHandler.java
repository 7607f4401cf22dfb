/* Stand-in for the host platform's TunnelingEventHandler: only the constructor the builder calls. */
package com.tc.management.remote.protocol.terracotta;

import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.object.config.DSOMBeanConfig;

public class TunnelingEventHandler {
  public TunnelingEventHandler(ClientMessageChannel channel, DSOMBeanConfig config) {
    //
  }
}
