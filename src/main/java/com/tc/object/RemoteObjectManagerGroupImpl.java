/*
 * The remote object manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object;

import com.tc.logging.TCLogger;
import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.session.SessionManager;

public class RemoteObjectManagerGroupImpl implements RemoteObjectManager {
  public RemoteObjectManagerGroupImpl(final OrderedGroupIDs groupIDs, final GroupID coordinatorGroupID,
                                      final TCLogger logger, final TCMessageFactory rrmFactory,
                                      final TCMessageFactory rmomFactory, final int faultCount,
                                      final SessionManager sessionManager) {
    //
  }
}
