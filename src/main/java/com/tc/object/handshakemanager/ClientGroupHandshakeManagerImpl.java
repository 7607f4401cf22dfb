/*
 * The client handshake manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.handshakemanager;

import com.tc.async.api.Sink;
import com.tc.logging.TCLogger;
import com.tc.net.GroupID;
import com.tc.object.msg.ClientHandshakeMessageFactory;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.object.session.SessionManager;
import com.tcclient.cluster.DsoClusterInternalEventsGun;

import java.util.Collection;

/**
 * Sits wherever the client expects a ClientHandshakeManager. It declares no fields, so an instance
 * carries no state of its own.
 */
public class ClientGroupHandshakeManagerImpl implements ClientHandshakeManager {
  /**
   * coordinatorGroupID singles out one group among several, the same kind of argument
   * RemoteTransactionManagerGroupImpl takes. The callbacks are ClientHandshakeCallback objects
   * gathered by the caller, and clientVersion arrives as plain text.
   */
  public ClientGroupHandshakeManagerImpl(final TCLogger logger, final DSOClientMessageChannel channel,
                                         final ClientHandshakeMessageFactory chmf, final Sink pauseSink,
                                         final SessionManager sessionManager,
                                         final DsoClusterInternalEventsGun dsoClusterEventsGun,
                                         final String clientVersion,
                                         final Collection<ClientHandshakeCallback> callbacks,
                                         final GroupID coordinatorGroupID) {
    //
  }
}
