/* Stand-in for the host platform's TCClient: the client that hears of server configuration changes. */
package com.tc.management;

import com.tc.net.core.ConnectionAddressProvider;

public interface TCClient {
  void addServerConfigurationChangedListeners(ConnectionAddressProvider provider);
}
