/*
 * The cluster metadata manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object;

import com.tc.net.OrderedGroupIDs;
import com.tc.object.dna.api.DNAEncoding;
import com.tc.object.msg.KeysForOrphanedValuesMessageFactory;
import com.tc.object.msg.NodeMetaDataMessageFactory;
import com.tc.object.msg.NodesWithKeysMessageFactory;
import com.tc.object.msg.NodesWithObjectsMessageFactory;
import com.tc.util.runtime.ThreadIDManager;

/**
 * Keeps no fields, so every argument the builder passes is dropped.
 */
public class ClusterMetaDataManagerGroupImpl implements ClusterMetaDataManager {
  /**
   * The constructor body is empty: none of the group IDs, encoding, thread ID manager or the four
   * message factories are stored or used.
   */
  public ClusterMetaDataManagerGroupImpl(final OrderedGroupIDs groupIDs, final DNAEncoding encoding,
                                         final ThreadIDManager threadIDManager,
                                         final NodesWithObjectsMessageFactory nwoFactory,
                                         final KeysForOrphanedValuesMessageFactory kfovFactory,
                                         final NodeMetaDataMessageFactory nmdmFactory,
                                         final NodesWithKeysMessageFactory nwkmFactory) {
    //
  }
}
