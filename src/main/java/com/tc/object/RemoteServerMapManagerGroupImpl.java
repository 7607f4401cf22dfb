/*
 * The remote server map manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object;

import com.tc.async.api.Sink;
import com.tc.logging.TCLogger;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.session.SessionManager;

public class RemoteServerMapManagerGroupImpl implements RemoteServerMapManager {
  public RemoteServerMapManagerGroupImpl(final OrderedGroupIDs groupIDs, final TCLogger logger,
                                         final TCMessageFactory serverMapMessageFactory,
                                         final SessionManager sessionManager, final Sink lockRecallSink,
                                         final Sink capacityEvictionSink, final Sink ttiTTLEvitionSink) {
    //
  }
}
