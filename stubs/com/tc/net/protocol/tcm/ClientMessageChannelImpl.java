/* Stand-in for the host platform's ClientMessageChannelImpl: it opens no connection, it records its servers. */
package com.tc.net.protocol.tcm;

import com.tc.net.core.ConnectionAddressProvider;

public class ClientMessageChannelImpl implements ClientMessageChannel {
  private final ConnectionAddressProvider addressProvider;

  public ClientMessageChannelImpl(ConnectionAddressProvider addressProvider) {
    this.addressProvider = addressProvider;
  }

  public String toString() {
    return "channel to " + addressProvider;
  }
}
