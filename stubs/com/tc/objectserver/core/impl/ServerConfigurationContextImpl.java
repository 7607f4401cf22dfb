/* Stand-in for the host platform's ServerConfigurationContextImpl: nothing here reads what it is built with, so it keeps none of it. */
package com.tc.objectserver.core.impl;

import com.tc.async.api.ConfigurationContext;
import com.tc.async.api.StageManager;
import com.tc.l2.api.L2Coordinator;
import com.tc.object.net.ChannelStats;
import com.tc.object.net.DSOChannelManager;
import com.tc.objectserver.api.ObjectManager;
import com.tc.objectserver.api.ObjectRequestManager;
import com.tc.objectserver.api.ServerMapRequestManager;
import com.tc.objectserver.clustermetadata.ServerClusterMetaDataManager;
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

public class ServerConfigurationContextImpl implements ConfigurationContext {
  /**
   * The body is empty, so every argument is dropped, whereas the platform's class keeps these
   * managers and hands them out through getters such as getObjectManager and getLockManager.
   */
  public ServerConfigurationContextImpl(StageManager stageManager, ObjectManager objectManager,
                                        ObjectRequestManager objectRequestManager,
                                        ServerMapRequestManager serverTCMapRequestManager,
                                        ManagedObjectStore objectStore, LockManager lockManager,
                                        DSOChannelManager channelManager, ClientStateManager clientStateManager,
                                        ServerTransactionManager transactionManager,
                                        TransactionalObjectManager txnObjectManager,
                                        ServerClientHandshakeManager clientHandshakeManager,
                                        ChannelStats channelStats, L2Coordinator coordinator,
                                        TransactionBatchReaderFactory transactionBatchReaderFactory,
                                        TransactionBatchManager transactionBatchManager,
                                        ServerGlobalTransactionManager gtxm,
                                        ServerClusterMetaDataManager serverClusterMetaDataManager,
                                        MetaDataManager metaDataManager, IndexManager indexManager,
                                        SearchRequestManager searchRequestManager) {
  }
}
