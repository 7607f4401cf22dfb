/* Stand-in for the host platform's DSOClientMessageChannel: the client's channel with its message factories. */
package com.tc.object.net;

import com.tc.net.GroupID;
import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.ClientIDProvider;

public interface DSOClientMessageChannel {
  ClientMessageChannel channel();

  ClientIDProvider getClientIDProvider();

  GroupID[] getGroupIDs();

  TCMessageFactory getCommitTransactionMessageFactory();

  TCMessageFactory getRequestRootMessageFactory();

  TCMessageFactory getRequestManagedObjectMessageFactory();

  TCMessageFactory getServerMapMessageFactory();

  TCMessageFactory getSearchRequestMessageFactory();
}
