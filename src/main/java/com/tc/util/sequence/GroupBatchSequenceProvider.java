/*
 * The one provider behind the object ID sequences of all server groups; it is also the receiver of
 * their batches.
 */
package com.tc.util.sequence;

import com.tc.object.idprovider.impl.RemoteObjectIDBatchSequenceProvider;

public class GroupBatchSequenceProvider implements BatchSequenceProvider, BatchSequenceReceiver {
  public GroupBatchSequenceProvider(final RemoteObjectIDBatchSequenceProvider remoteIDProvider, final int requestSize) {
    //
  }
}
