/* Stand-in for the host platform's DSOClientBuilder: the factory methods the client runtime calls. */
package com.tc.object;

import com.tc.async.api.Sink;
import com.tc.logging.ClientIDLogger;
import com.tc.logging.TCLogger;
import com.tc.management.ClientLockStatManager;
import com.tc.management.L1Management;
import com.tc.management.TCClient;
import com.tc.management.remote.protocol.terracotta.TunneledDomainManager;
import com.tc.management.remote.protocol.terracotta.TunnelingEventHandler;
import com.tc.net.protocol.NetworkStackHarnessFactory;
import com.tc.net.protocol.tcm.ClientMessageChannel;
import com.tc.net.protocol.tcm.CommunicationsManager;
import com.tc.net.protocol.tcm.GeneratedMessageFactory;
import com.tc.net.protocol.tcm.MessageMonitor;
import com.tc.net.protocol.tcm.TCMessageRouter;
import com.tc.net.protocol.tcm.TCMessageType;
import com.tc.net.protocol.transport.ConnectionPolicy;
import com.tc.net.protocol.transport.HealthCheckerConfig;
import com.tc.object.bytecode.Manager;
import com.tc.object.bytecode.hook.impl.PreparedComponentsFromL2Connection;
import com.tc.object.config.DSOClientConfigHelper;
import com.tc.object.config.DSOMBeanConfig;
import com.tc.object.config.MBeanSpec;
import com.tc.object.dna.api.DNAEncoding;
import com.tc.object.dna.api.DNAEncodingInternal;
import com.tc.object.gtx.ClientGlobalTransactionManager;
import com.tc.object.handshakemanager.ClientHandshakeCallback;
import com.tc.object.handshakemanager.ClientHandshakeManager;
import com.tc.object.idprovider.api.ObjectIDProvider;
import com.tc.object.idprovider.impl.ObjectIDClientHandshakeRequester;
import com.tc.object.idprovider.impl.RemoteObjectIDBatchSequenceProvider;
import com.tc.object.loaders.ClassProvider;
import com.tc.object.locks.ClientLockManager;
import com.tc.object.locks.ClientLockManagerConfig;
import com.tc.object.logging.InstrumentationLogger;
import com.tc.object.logging.RuntimeLogger;
import com.tc.object.msg.ClientHandshakeMessageFactory;
import com.tc.object.msg.KeysForOrphanedValuesMessageFactory;
import com.tc.object.msg.LockRequestMessageFactory;
import com.tc.object.msg.NodeMetaDataMessageFactory;
import com.tc.object.msg.NodesWithKeysMessageFactory;
import com.tc.object.msg.NodesWithObjectsMessageFactory;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.object.session.SessionManager;
import com.tc.object.session.SessionProvider;
import com.tc.object.tx.ClientTransactionBatchWriter;
import com.tc.object.tx.RemoteTransactionManager;
import com.tc.object.tx.TransactionIDGenerator;
import com.tc.runtime.logging.LongGCLogger;
import com.tc.statistics.StatisticsAgentSubSystem;
import com.tc.stats.counter.Counter;
import com.tc.stats.counter.sampled.derived.SampledRateCounter;
import com.tc.util.ToggleableReferenceManager;
import com.tc.util.runtime.ThreadIDManager;
import com.tc.util.sequence.BatchSequence;
import com.tc.util.sequence.BatchSequenceReceiver;
import com.tcclient.cluster.DsoClusterInternalEventsGun;

import java.util.Collection;
import java.util.Map;

public interface DSOClientBuilder {
  CommunicationsManager createCommunicationsManager(MessageMonitor monitor, TCMessageRouter messageRouter,
                                                    NetworkStackHarnessFactory stackHarnessFactory,
                                                    ConnectionPolicy connectionPolicy, int mcommThreads,
                                                    HealthCheckerConfig aConfig,
                                                    Map<TCMessageType, Class> messageTypeClassMapping,
                                                    Map<TCMessageType, GeneratedMessageFactory> messageTypeFactoryMapping);

  DSOClientMessageChannel createDSOClientMessageChannel(CommunicationsManager commMgr,
                                                        PreparedComponentsFromL2Connection connComp,
                                                        SessionProvider sessionProvider, int maxReconnectTries,
                                                        int soTimeout, TCClient client);

  RemoteTransactionManager createRemoteTransactionManager(ClientIDProvider cidProvider, DNAEncodingInternal encoding,
                                                          ClientTransactionBatchWriter.FoldingConfig foldingConfig,
                                                          TransactionIDGenerator transactionIDGenerator,
                                                          SessionManager sessionManager,
                                                          DSOClientMessageChannel dsoChannel,
                                                          Counter outstandingBatchesCounter,
                                                          Counter pendingBatchesSize,
                                                          SampledRateCounter transactionSizeCounter,
                                                          SampledRateCounter transactionsPerBatchCounter);

  ClientLockManager createLockManager(DSOClientMessageChannel dsoChannel, ClientIDLogger clientIDLogger,
                                      SessionManager sessionManager, ClientLockStatManager lockStatManager,
                                      LockRequestMessageFactory lockRequestMessageFactory,
                                      ThreadIDManager threadManager,
                                      ClientGlobalTransactionManager clientGlobalTransactionManager,
                                      ClientLockManagerConfig config);

  @Deprecated
  ClientLockStatManager createLockStatsManager();

  ClientObjectManagerImpl createObjectManager(RemoteObjectManager remoteObjectManager, DSOClientConfigHelper config,
                                              ObjectIDProvider idProvider, RuntimeLogger runtimeLogger,
                                              ClientIDProvider clientIDProvider, ClassProvider classProvider,
                                              TCClassFactory classFactory, TCObjectFactory objectFactory,
                                              Portability portability, DSOClientMessageChannel dsoChannel,
                                              ToggleableReferenceManager refmgr);

  RemoteObjectManager createRemoteObjectManager(TCLogger logger, DSOClientMessageChannel dsoChannel, int faultCount,
                                                SessionManager sessionManager);

  ClusterMetaDataManager createClusterMetaDataManager(DSOClientMessageChannel dsoChannel, DNAEncoding encoding,
                                                      ThreadIDManager threadIDManager,
                                                      NodesWithObjectsMessageFactory nwoFactory,
                                                      KeysForOrphanedValuesMessageFactory kfovFactory,
                                                      NodeMetaDataMessageFactory nmdmFactory,
                                                      NodesWithKeysMessageFactory nwkmFactory);

  ObjectIDClientHandshakeRequester getObjectIDClientHandshakeRequester(BatchSequenceReceiver sequence);

  ClientGlobalTransactionManager createClientGlobalTransactionManager(RemoteTransactionManager remoteTxnMgr,
                                                                      RemoteServerMapManager remoteServerMapManager);

  TunnelingEventHandler createTunnelingEventHandler(ClientMessageChannel ch, DSOMBeanConfig config);

  TunneledDomainManager createTunneledDomainManager(ClientMessageChannel ch, DSOMBeanConfig config,
                                                    TunnelingEventHandler teh);

  BatchSequence[] createSequences(RemoteObjectIDBatchSequenceProvider remoteIDProvider, int requestSize);

  ObjectIDProvider createObjectIdProvider(BatchSequence[] sequences, ClientIDProvider cidProvider);

  BatchSequenceReceiver getBatchReceiver(BatchSequence[] sequences);

  ClientHandshakeManager createClientHandshakeManager(TCLogger logger, DSOClientMessageChannel channel,
                                                      ClientHandshakeMessageFactory chmf, Sink pauseSink,
                                                      SessionManager sessionManager,
                                                      DsoClusterInternalEventsGun dsoClusterEventsGun,
                                                      String clientVersion,
                                                      Collection<ClientHandshakeCallback> callbacks);

  L1Management createL1Management(TunnelingEventHandler teh, StatisticsAgentSubSystem statisticsAgentSubSystem,
                                   RuntimeLogger runtimeLogger, InstrumentationLogger instrumentationLogger,
                                   String rawConfigText, DistributedObjectClient distributedObjectClient,
                                   MBeanSpec[] mBeanSpecs);

  void registerForOperatorEvents(L1Management l1Management);

  TCClassFactory createTCClassFactory(DSOClientConfigHelper config, ClassProvider classProvider,
                                      DNAEncoding dnaEncoding, Manager manager,
                                      RemoteServerMapManager remoteServerMapManager);

  RemoteServerMapManager createRemoteServerMapManager(TCLogger logger, DSOClientMessageChannel dsoChannel,
                                                      SessionManager sessionManager, Sink lockRecallSink,
                                                      Sink capacityEvictionSink, Sink ttiTTLEvitionSink);

  RemoteSearchRequestManager createRemoteSearchRequestManager(TCLogger logger, DSOClientMessageChannel dsoChannel,
                                                              SessionManager sessionManager);

  LongGCLogger createLongGCLogger(long longGCThreshold);
}
