/* Stand-in for the host platform's CommunicationsManagerImpl: keeps the message mapping tables; opens no connection. */
package com.tc.net.protocol.tcm;

import com.tc.net.core.ConnectionAddressProvider;
import com.tc.net.protocol.NetworkStackHarnessFactory;
import com.tc.net.protocol.transport.ConnectionIDFactory;
import com.tc.net.protocol.transport.ConnectionPolicy;
import com.tc.net.protocol.transport.HealthCheckerConfig;
import com.tc.net.protocol.transport.TransportHandshakeErrorHandler;
import com.tc.object.session.SessionProvider;

import java.util.HashMap;
import java.util.Map;

public class CommunicationsManagerImpl implements CommunicationsManager {
  protected final Map<TCMessageType, Class>                   messageTypeClassMapping;
  protected final Map<TCMessageType, GeneratedMessageFactory> messageTypeFactoryMapping;

  public CommunicationsManagerImpl(String commsMgrName, MessageMonitor monitor,
                                   NetworkStackHarnessFactory stackHarnessFactory, ConnectionPolicy connectionPolicy) {
    // Every argument except the two mapping tables is dropped here, while the real class uses the
    // router, connection policy and health-check settings to run its connections.
    this(commsMgrName, monitor, null, stackHarnessFactory, null, connectionPolicy, 0, null, null,
         new HashMap<TCMessageType, Class>(), new HashMap<TCMessageType, GeneratedMessageFactory>());
  }

  public CommunicationsManagerImpl(String commsMgrName, MessageMonitor monitor, TCMessageRouter messageRouter,
                                   NetworkStackHarnessFactory stackHarnessFactory,
                                   ConnectionIDFactory connectionIdFactory, ConnectionPolicy connectionPolicy,
                                   int workerCommCount, HealthCheckerConfig healthCheckerConf,
                                   TransportHandshakeErrorHandler handshakeErrHandler,
                                   Map<TCMessageType, Class> messageTypeClassMapping,
                                   Map<TCMessageType, GeneratedMessageFactory> messageTypeFactoryMapping) {
    this.messageTypeClassMapping = messageTypeClassMapping;
    this.messageTypeFactoryMapping = messageTypeFactoryMapping;
  }

  /**
   * The session provider, reconnect count and socket timeout are ignored here, while the real
   * method builds the channel's network stack with them.
   */
  public ClientMessageChannel createClientChannel(SessionProvider sessionProvider, int maxReconnectTries,
                                                  int soTimeout, ConnectionAddressProvider addressProvider) {
    return new ClientMessageChannelImpl(addressProvider);
  }
}
