/*
 * Builds client-side communications managers that open one message channel spanning several server
 * groups. Each new channel gets its own message factory. That factory is filled from the
 * type-to-class and type-to-generated-factory tables the superclass holds. The channel also
 * receives this manager and the caller's address providers. The monitor is kept here as well as
 * passed up, because every channel creation needs it again for its new factory.
 */
package com.tc.net.protocol.clientgroup;

import com.tc.net.core.ConnectionAddressProvider;
import com.tc.net.protocol.NetworkStackHarnessFactory;
import com.tc.net.protocol.tcm.CommunicationsManagerImpl;
import com.tc.net.protocol.tcm.GeneratedMessageFactory;
import com.tc.net.protocol.tcm.MessageMonitor;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.net.protocol.tcm.TCMessageFactoryImpl;
import com.tc.net.protocol.tcm.TCMessageRouter;
import com.tc.net.protocol.tcm.TCMessageType;
import com.tc.net.protocol.transport.ConnectionPolicy;
import com.tc.net.protocol.transport.HealthCheckerConfig;
import com.tc.net.protocol.transport.TransportHandshakeErrorHandlerForL1;
import com.tc.object.session.SessionProvider;

import java.util.Map;

public class ClientGroupCommunicationsManagerImpl extends CommunicationsManagerImpl implements
    ClientGroupCommunicationsManager {

  /**
   * Kept so that createClientGroupChannel can hand the same monitor to every per-channel message
   * factory it builds.
   */
  private final MessageMonitor monitor;

  public ClientGroupCommunicationsManagerImpl(final MessageMonitor monitor,
                                              final NetworkStackHarnessFactory stackHarnessFactory,
                                              final ConnectionPolicy connectPolicy) {

    // Both constructors pass the same fixed label to the superclass, so managers made either way
    // are labelled alike.
    super("L1_L2", monitor, stackHarnessFactory, connectPolicy);
    this.monitor = monitor;
  }

  public ClientGroupCommunicationsManagerImpl(final MessageMonitor monitor,
                                              final TCMessageRouter messageRouter,
                                              final NetworkStackHarnessFactory stackHarnessFactory,
                                              final ConnectionPolicy connectPolicy, final int commThreads,
                                              final HealthCheckerConfig aConfig,
                                              final Map<TCMessageType, Class> messageTypeClassMapping,
                                              final Map<TCMessageType, GeneratedMessageFactory> messageTypeFactoryMapping) {
    // Unlike the shorter constructor, this one supplies a client-side handshake error handler, a
    // router, a thread count, health-check settings and both mapping tables, and passes null as
    // the fifth superclass argument.
    super("L1_L2", monitor, messageRouter, stackHarnessFactory, null, connectPolicy, commThreads, aConfig,
          new TransportHandshakeErrorHandlerForL1(), messageTypeClassMapping, messageTypeFactoryMapping);
    this.monitor = monitor;
  }

  @Override
  public ClientGroupMessageChannel createClientGroupChannel(final SessionProvider sessionProvider,
                                                            final int maxReconnectTries, final int soTimeout,
                                                            final ConnectionAddressProvider[] addrProviders) {

    // A new factory is made per channel and bound to the caller's session provider, so each
    // channel's messages are built against its own sessions rather than a shared factory.
    final TCMessageFactory messageFactory = new TCMessageFactoryImpl(sessionProvider, this.monitor);

    for (final Map.Entry<TCMessageType, Class> messageClass : this.messageTypeClassMapping.entrySet()) {
      messageFactory.addClassMapping(messageClass.getKey(), messageClass.getValue());
    }
    // Generated-factory entries are registered after the plain class entries, so a type present in
    // both maps has its factory registration made last.
    for (final Map.Entry<TCMessageType, GeneratedMessageFactory> generatedFactory : this.messageTypeFactoryMapping
        .entrySet()) {
      messageFactory.addClassMapping(generatedFactory.getKey(), generatedFactory.getValue());
    }

    // The channel gets this manager and the address provider array as given, one provider per
    // server group in the caller's order.
    return new ClientGroupMessageChannelImpl(messageFactory, sessionProvider, maxReconnectTries, soTimeout, this,
                                             addrProviders);
  }
}
