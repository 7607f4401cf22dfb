/*
 * Server configuration context that carries everything the base context holds, plus two components
 * for talking to the other active servers: an ActiveServerIDManager and a GroupManager for the
 * active-server group. The constructor forwards all the shared managers to the superclass and
 * keeps only these two itself. Both are final and exposed through plain getters, so callers that
 * need active-server coordination reach them through this context rather than the base one.
 */
package com.tc.objectserver.core.impl;

import com.tc.async.api.StageManager;
import com.tc.l2.api.L2Coordinator;
import com.tc.net.groups.ActiveServerIDManager;
import com.tc.net.groups.GroupManager;
import com.tc.object.net.ChannelStats;
import com.tc.object.net.DSOChannelManager;
import com.tc.objectserver.api.ObjectManager;
import com.tc.objectserver.api.ObjectRequestManager;
import com.tc.objectserver.api.ServerMapRequestManager;
import com.tc.objectserver.clustermetadata.ServerClusterMetaDataManager;
import com.tc.objectserver.core.api.EnterpriseServerConfigurationContext;
import com.tc.objectserver.gtx.ServerGlobalTransactionManager;
import com.tc.objectserver.handshakemanager.ServerClientHandshakeManager;
import com.tc.objectserver.l1.api.ClientStateManager;
import com.tc.objectserver.locks.LockManager;
import com.tc.objectserver.metadata.MetaDataManager;
import com.tc.objectserver.persistence.api.ManagedObjectStore;
import com.tc.objectserver.search.IndexManager;
import com.tc.objectserver.search.SearchRequestManager;
import com.tc.objectserver.tx.ServerTransactionManager;
import com.tc.objectserver.tx.TransactionBatchManager;
import com.tc.objectserver.tx.TransactionBatchReaderFactory;
import com.tc.objectserver.tx.TransactionalObjectManager;

public class EnterpriseServerConfigurationContextImpl extends ServerConfigurationContextImpl implements
    EnterpriseServerConfigurationContext {

  /**
   * Group manager for messaging between active servers; it is passed in separately from any group
   * manager the base context may use.
   */
  private final GroupManager           activeServerGroupManager;
  /**
   * Set once in the constructor and returned unchanged by getActiveServerIDManager.
   */
  private final ActiveServerIDManager  activeServerIDManager;

  public EnterpriseServerConfigurationContextImpl(final StageManager stageManager,
                                                  final ObjectManager objectManager,
                                                  final ObjectRequestManager objectRequestManager,
                                                  final ServerMapRequestManager serverTCMapRequestManager,
                                                  final ManagedObjectStore objectStore, final LockManager lockManager,
                                                  final DSOChannelManager channelManager,
                                                  final ClientStateManager clientStateManager,
                                                  final ServerTransactionManager transactionManager,
                                                  final TransactionalObjectManager txnObjectManager,
                                                  final ServerClientHandshakeManager clientHandshakeManager,
                                                  final ChannelStats channelStats, final L2Coordinator coordinator,
                                                  TransactionBatchReaderFactory transactionBatchReaderFactory,
                                                  final ServerGlobalTransactionManager gtxm,
                                                  final TransactionBatchManager transactionBatchManager,
                                                  final ActiveServerIDManager activeServerIDManager,
                                                  final GroupManager activeServerGroupManager,
                                                  final ServerClusterMetaDataManager serverClusterMetaDataManager,
                                                  final MetaDataManager metaDataManager, final IndexManager indexManager,
                                                  final SearchRequestManager searchRequestManager) {
    // The superclass takes transactionBatchManager before gtxm, the reverse of their order in this
    // constructor's parameters, so any change to either signature must keep the two aligned by
    // position.
    super(stageManager, objectManager, objectRequestManager, serverTCMapRequestManager, objectStore, lockManager, channelManager,
          clientStateManager, transactionManager, txnObjectManager, clientHandshakeManager, channelStats, coordinator,
          transactionBatchReaderFactory, transactionBatchManager, gtxm, serverClusterMetaDataManager,
          metaDataManager, indexManager, searchRequestManager);
    // The two active-server components are assigned after super returns, so superclass
    // construction cannot observe them.
    this.activeServerIDManager = activeServerIDManager;
    this.activeServerGroupManager = activeServerGroupManager;
  }

  public ActiveServerIDManager getActiveServerIDManager() {
    return this.activeServerIDManager;
  }

  public GroupManager getActiveServerGroupManager() {
    return this.activeServerGroupManager;
  }
}
