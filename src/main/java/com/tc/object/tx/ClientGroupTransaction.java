/*
 * A client transaction, or one server group's slice of it, with the high-water marks of the groups.
 */
package com.tc.object.tx;

public interface ClientGroupTransaction extends ClientTransaction {
  long[] getHighWaterMarkForGroups();
}
