/*
 * Opens one channel per server group through the communications manager, from that group's
 * address provider. A group's ID is its index in the configuration, and the first group (the
 * lowest ID) is the coordinator.
 */
package com.tc.net.protocol.clientgroup;

import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.core.ConnectionAddressProvider;
import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.net.protocol.tcm.CommunicationsManager;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.session.SessionProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each group ID to its own client channel, all created at construction, and fixes the
 * coordinator once from the ordered IDs.
 */
public class ClientGroupMessageChannelImpl implements ClientGroupMessageChannel {
  private final TCMessageFactory                     messageFactory;
  /**
   * A HashMap keyed by group ID, so its key order says nothing about group order; OrderedGroupIDs
   * sets that.
   */
  private final Map<GroupID, ClientMessageChannel>   channels           = new HashMap<GroupID, ClientMessageChannel>();
  private final OrderedGroupIDs                      groupIDs;
  private final GroupID                              coordinatorGroupID;

  public ClientGroupMessageChannelImpl(final TCMessageFactory messageFactory, final SessionProvider sessionProvider,
                                       final int maxReconnectTries, final int soTimeout,
                                       final CommunicationsManager commsMgr,
                                       final ConnectionAddressProvider[] addrProviders) {
    this.messageFactory = messageFactory;
    // The group ID is the provider's index, so addrProviders[2] becomes group 2; every channel is
    // created before the group list is built.
    for (int i = 0; i < addrProviders.length; i++) {
      this.channels.put(new GroupID(i), commsMgr.createClientChannel(sessionProvider, maxReconnectTries, soTimeout,
                                                                     addrProviders[i]));
    }
    // The ordered IDs come from the map's keys, one per provider.
    this.groupIDs = new OrderedGroupIDs(this.channels.keySet().toArray(new GroupID[0]));
    // The coordinator is whichever ID OrderedGroupIDs puts first, and it never changes after
    // construction.
    this.coordinatorGroupID = this.groupIDs.getGroupIDs()[0];
  }

  @Override
  public GroupID getCoordinatorGroupID() {
    return this.coordinatorGroupID;
  }

  @Override
  public OrderedGroupIDs getOrderedGroupIDs() {
    return this.groupIDs;
  }

  @Override
  public ClientMessageChannel getActiveCoordinator() {
    // The coordinator's channel is looked up in the map on each call.
    return this.channels.get(this.coordinatorGroupID);
  }

  @Override
  public TCMessageFactory getMessageFactory() {
    return this.messageFactory;
  }
}
