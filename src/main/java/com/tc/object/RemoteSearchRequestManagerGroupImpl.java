/*
 * The remote search request manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object;

import com.tc.logging.TCLogger;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.session.SessionManager;

public class RemoteSearchRequestManagerGroupImpl implements RemoteSearchRequestManager {
  public RemoteSearchRequestManagerGroupImpl(final OrderedGroupIDs groupIDs, final TCLogger logger,
                                             final TCMessageFactory searchRequestMessageFactory,
                                             final SessionManager sessionManager) {
    //
  }
}
