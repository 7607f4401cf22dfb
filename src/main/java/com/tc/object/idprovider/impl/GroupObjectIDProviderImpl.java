/*
 * The object ID provider over the sequences of several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.idprovider.impl;

import com.tc.net.GroupID;
import com.tc.object.ObjectCreationStrategy;
import com.tc.object.idprovider.api.ObjectIDProvider;
import com.tc.util.sequence.BatchSequence;

public class GroupObjectIDProviderImpl implements ObjectIDProvider {
  public GroupObjectIDProviderImpl(final ObjectCreationStrategy strategy, final BatchSequence[] sequences,
                                   final GroupID[] groupIDs) {
    //
  }
}
