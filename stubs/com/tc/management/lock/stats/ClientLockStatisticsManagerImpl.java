/* Stand-in for the host platform's ClientLockStatisticsManagerImpl: only the constructor the builder calls. */
package com.tc.management.lock.stats;

import com.tc.management.ClientLockStatManager;
import com.tc.object.locks.LockDistributionStrategy;

public class ClientLockStatisticsManagerImpl implements ClientLockStatManager {
  public ClientLockStatisticsManagerImpl(LockDistributionStrategy lockDistributionStrategy) {
    //
  }
}
