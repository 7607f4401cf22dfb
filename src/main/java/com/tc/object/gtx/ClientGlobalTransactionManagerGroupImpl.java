/*
 * The global transaction manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.gtx;

import com.tc.net.OrderedGroupIDs;
import com.tc.object.RemoteServerMapManager;
import com.tc.object.tx.RemoteTransactionManager;

public class ClientGlobalTransactionManagerGroupImpl implements ClientGlobalTransactionManager {
  public ClientGlobalTransactionManagerGroupImpl(final OrderedGroupIDs groupIDs,
                                                 final RemoteTransactionManager remoteTransactionManager,
                                                 final RemoteServerMapManager remoteServerMapManager) {
    //
  }
}
