/*
 * The client lock manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.locks;

import com.tc.logging.ClientIDLogger;
import com.tc.management.ClientLockStatManager;
import com.tc.net.OrderedGroupIDs;
import com.tc.object.ClientIDProvider;
import com.tc.object.gtx.ClientGlobalTransactionManager;
import com.tc.object.msg.LockRequestMessageFactory;
import com.tc.object.session.SessionManager;
import com.tc.util.runtime.ThreadIDManager;

/**
 * Reaches the groups in two ways: through the OrderedGroupIDs itself, and through an
 * EnterpriseLockDistributionStrategy, whose only constructor argument is the same kind of
 * OrderedGroupIDs.
 */
public class ClientLockManagerGroupImpl implements ClientLockManager {
  /**
   * The arguments fix the creation order. A RemoteTransactionManager and a RemoteServerMapManager
   * go into ClientGlobalTransactionManagerGroupImpl, and that must exist before this manager, as
   * must the lock distribution strategy and the ClientIDProvider.
   */
  public ClientLockManagerGroupImpl(final ClientIDLogger logger, final ClientIDProvider clientIDProvider,
                                    final OrderedGroupIDs groupIDs,
                                    final EnterpriseLockDistributionStrategy lockDistributionStrategy,
                                    final SessionManager sessionManager, final ThreadIDManager threadManager,
                                    final LockRequestMessageFactory lockRequestMessageFactory,
                                    final ClientGlobalTransactionManager clientGlobalTransactionManager,
                                    final ClientLockManagerConfig config, final ClientLockStatManager lockStatManager) {
    //
  }
}
