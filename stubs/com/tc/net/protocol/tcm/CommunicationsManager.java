/* Stand-in for the host platform's CommunicationsManager: opens client channels. */
package com.tc.net.protocol.tcm;

import com.tc.net.core.ConnectionAddressProvider;
import com.tc.object.session.SessionProvider;

public interface CommunicationsManager {
  ClientMessageChannel createClientChannel(SessionProvider sessionProvider, int maxReconnectTries, int soTimeout,
                                           ConnectionAddressProvider addressProvider);
}
