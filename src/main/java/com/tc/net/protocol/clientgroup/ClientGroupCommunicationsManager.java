/*
 * A communications manager that opens one channel over all server groups.
 */
package com.tc.net.protocol.clientgroup;

import com.tc.net.core.ConnectionAddressProvider;
import com.tc.net.protocol.tcm.CommunicationsManager;
import com.tc.object.session.SessionProvider;

public interface ClientGroupCommunicationsManager extends CommunicationsManager {
  ClientGroupMessageChannel createClientGroupChannel(SessionProvider sessionProvider, int maxReconnectTries,
                                                     int soTimeout, ConnectionAddressProvider[] addrProviders);
}
