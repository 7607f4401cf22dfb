/* Stand-in for the host platform's ObjectIDClientHandshakeRequester: only the constructor the builder calls. */
package com.tc.object.idprovider.impl;

import com.tc.net.GroupID;
import com.tc.util.sequence.BatchSequenceReceiver;

public class ObjectIDClientHandshakeRequester {
  public ObjectIDClientHandshakeRequester(BatchSequenceReceiver sequence, GroupID groupID) {
    //
  }
}
