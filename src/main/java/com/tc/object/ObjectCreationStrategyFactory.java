/*
 * Picks the object creation strategy by the number of server groups: SINGLE_GROUP for one group,
 * ROUND_ROBIN for several.
 */
package com.tc.object;

import com.tc.net.OrderedGroupIDs;
import com.tc.object.bytecode.hook.impl.PreparedComponentsFromL2Connection;

public class ObjectCreationStrategyFactory {
  enum Strategy implements ObjectCreationStrategy {
    SINGLE_GROUP, ROUND_ROBIN
  }

  public static ObjectCreationStrategy getObjectCreationStrategy(
      final PreparedComponentsFromL2Connection connectionComponents, final OrderedGroupIDs groupIDs,
      final ClientIDProvider cidProvider) {
    return groupIDs.length() == 1 ? Strategy.SINGLE_GROUP : Strategy.ROUND_ROBIN;
  }
}
