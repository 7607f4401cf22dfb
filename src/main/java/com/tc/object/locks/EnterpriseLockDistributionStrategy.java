/*
 * Which server group each lock belongs to.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.locks;

import com.tc.net.OrderedGroupIDs;

public class EnterpriseLockDistributionStrategy implements LockDistributionStrategy {
  public EnterpriseLockDistributionStrategy(final OrderedGroupIDs groupIDs) {
    //
  }
}
