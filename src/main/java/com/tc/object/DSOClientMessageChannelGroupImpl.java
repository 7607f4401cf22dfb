/*
 * The client's channel as the runtime sees it: the group channel, the group IDs it was given, and
 * the group channel's message factory for every kind of message. It is its own client ID provider.
 */
package com.tc.object;

import com.tc.net.GroupID;
import com.tc.net.protocol.clientgroup.ClientGroupMessageChannel;
import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.net.DSOClientMessageChannel;

public class DSOClientMessageChannelGroupImpl implements DSOClientMessageChannel, ClientIDProvider {
  private final ClientGroupMessageChannel channel;
  private final GroupID[]                 groupIDs;

  public DSOClientMessageChannelGroupImpl(final ClientGroupMessageChannel channel, final GroupID[] groupIDs) {
    this.channel = channel;
    this.groupIDs = groupIDs;
  }

  @Override
  public ClientMessageChannel channel() {
    return this.channel;
  }

  @Override
  public ClientIDProvider getClientIDProvider() {
    return this;
  }

  @Override
  public GroupID[] getGroupIDs() {
    return this.groupIDs;
  }

  @Override
  public TCMessageFactory getCommitTransactionMessageFactory() {
    return this.channel.getMessageFactory();
  }

  @Override
  public TCMessageFactory getRequestRootMessageFactory() {
    return this.channel.getMessageFactory();
  }

  @Override
  public TCMessageFactory getRequestManagedObjectMessageFactory() {
    return this.channel.getMessageFactory();
  }

  @Override
  public TCMessageFactory getServerMapMessageFactory() {
    return this.channel.getMessageFactory();
  }

  @Override
  public TCMessageFactory getSearchRequestMessageFactory() {
    return this.channel.getMessageFactory();
  }
}
