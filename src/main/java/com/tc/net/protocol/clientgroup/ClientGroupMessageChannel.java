/*
 * One client channel over several server groups: a channel per group, one group coordinating.
 */
package com.tc.net.protocol.clientgroup;

import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.handshakemanager.ClientHandshakeCallback;

public interface ClientGroupMessageChannel extends ClientMessageChannel, ClientHandshakeCallback {
  GroupID getCoordinatorGroupID();

  OrderedGroupIDs getOrderedGroupIDs();

  /** The channel to the coordinator group's active server. */
  ClientMessageChannel getActiveCoordinator();

  TCMessageFactory getMessageFactory();
}
