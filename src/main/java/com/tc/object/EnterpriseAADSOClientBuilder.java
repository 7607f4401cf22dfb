/*
 * Assembles the client-side components for a deployment spread over several server groups. It is
 * the factory the client calls for its communications manager, channel, and its transaction, lock,
 * object, metadata and handshake managers. Calls must come in order: createCommunicationsManager
 * stores the group communications manager. Then createDSOClientMessageChannel opens the group
 * channel and, through initialize, fixes the coordinator group, the ordered group IDs, one object
 * lookup table and the lock distribution strategy. Nearly every later factory method reads that
 * state, so calling one before the channel exists passes nulls onward.
 */
package com.tc.object;

import com.tc.async.api.Sink;
import com.tc.logging.ClientIDLogger;
import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.logging.TerracottaOperatorEventLogger;
import com.tc.logging.TerracottaOperatorEventLogging;
import com.tc.management.ClientLockStatManager;
import com.tc.management.EnterpriseL1Management;
import com.tc.management.L1Management;
import com.tc.management.TCClient;
import com.tc.management.beans.MBeanNames;
import com.tc.management.beans.TerracottaOperatorEventsMBean;
import com.tc.management.lock.stats.ClientLockStatisticsManagerImpl;
import com.tc.management.remote.protocol.terracotta.TunneledDomainManager;
import com.tc.management.remote.protocol.terracotta.TunnelingEventHandler;
import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.core.ConnectionAddressProvider;
import com.tc.net.core.ConnectionInfo;
import com.tc.net.protocol.NetworkStackHarnessFactory;
import com.tc.net.protocol.clientgroup.ClientGroupCommunicationsManager;
import com.tc.net.protocol.clientgroup.ClientGroupCommunicationsManagerImpl;
import com.tc.net.protocol.clientgroup.ClientGroupMessageChannel;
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
import com.tc.object.config.ConnectionInfoConfig;
import com.tc.object.config.DSOClientConfigHelper;
import com.tc.object.config.DSOMBeanConfig;
import com.tc.object.config.MBeanSpec;
import com.tc.object.dna.api.DNAEncoding;
import com.tc.object.dna.api.DNAEncodingInternal;
import com.tc.object.field.TCFieldFactory;
import com.tc.object.gtx.ClientGlobalTransactionManager;
import com.tc.object.gtx.ClientGlobalTransactionManagerGroupImpl;
import com.tc.object.handshakemanager.ClientGroupHandshakeManagerImpl;
import com.tc.object.handshakemanager.ClientHandshakeCallback;
import com.tc.object.handshakemanager.ClientHandshakeManager;
import com.tc.object.idprovider.api.ObjectIDProvider;
import com.tc.object.idprovider.impl.GroupObjectIDProviderImpl;
import com.tc.object.idprovider.impl.ObjectIDClientHandshakeRequester;
import com.tc.object.idprovider.impl.RemoteObjectIDBatchSequenceProvider;
import com.tc.object.loaders.ClassProvider;
import com.tc.object.locks.ClientLockManager;
import com.tc.object.locks.ClientLockManagerConfig;
import com.tc.object.locks.ClientLockManagerGroupImpl;
import com.tc.object.locks.EnterpriseLockDistributionStrategy;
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
import com.tc.object.tx.RemoteTransactionManagerGroupImpl;
import com.tc.object.tx.RemoteTransactionManagerImpl;
import com.tc.object.tx.TransactionBatchFactory;
import com.tc.object.tx.TransactionBatchGroupWriterFactory;
import com.tc.object.tx.TransactionIDGenerator;
import com.tc.operatorevent.EnterpriseLongGCLogger;
import com.tc.operatorevent.TerracottaOperatorEventCallbackLogger;
import com.tc.properties.TCPropertiesImpl;
import com.tc.runtime.logging.LongGCLogger;
import com.tc.statistics.StatisticsAgentSubSystem;
import com.tc.stats.counter.Counter;
import com.tc.stats.counter.sampled.derived.SampledRateCounter;
import com.tc.util.Assert;
import com.tc.util.ToggleableReferenceManager;
import com.tc.util.runtime.ThreadIDManager;
import com.tc.util.sequence.BatchSequence;
import com.tc.util.sequence.BatchSequenceReceiver;
import com.tc.util.sequence.GroupBatchSequenceProvider;
import com.tcclient.cluster.DsoClusterInternalEventsGun;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EnterpriseAADSOClientBuilder implements DSOClientBuilder {

  /**
   * Read only in createObjectIdProvider, where it helps choose the object creation strategy.
   */
  private final PreparedComponentsFromL2Connection connectionComponents;
  /**
   * Created once in initialize. The same instance goes to both the remote transaction manager and
   * the object manager, so the two work on one table.
   */
  private ObjectLookupTable                        objectLookupTable;

  /**
   * Set by createCommunicationsManager and read by createDSOClientMessageChannel; it stays null
   * until the first of these runs.
   */
  private ClientGroupCommunicationsManager         clientGroupCommunicationsManager = null;
  /**
   * Group IDs in the order the channel reports them; fixed in initialize and passed to almost
   * every group-aware manager built here.
   */
  private OrderedGroupIDs                          groupIDs;
  /**
   * The group the channel names as coordinator; used for remote objects, transactions, object ID
   * handshakes and the client handshake.
   */
  private GroupID                                  coordinatorGroupID;
  /**
   * Built from groupIDs in initialize and shared by the transaction manager, lock manager and lock
   * statistics manager.
   */
  private EnterpriseLockDistributionStrategy       lockDistributionStrategy;
  /**
   * Kept so that createClientHandshakeManager can add the channel itself as a handshake callback.
   */
  private ClientGroupMessageChannel                clientGroupMessageChannel;

  public EnterpriseAADSOClientBuilder(final PreparedComponentsFromL2Connection connectionComponents) {
    this.connectionComponents = connectionComponents;
  }

  @Override
  public CommunicationsManager createCommunicationsManager(final MessageMonitor monitor,
                                                           final TCMessageRouter messageRouter,
                                                           final NetworkStackHarnessFactory stackHarnessFactory,
                                                           final ConnectionPolicy connectionPolicy, final int mcommThreads,
                                                           final HealthCheckerConfig aConfig,
                                                           final Map<TCMessageType, Class> messageTypeClassMapping,
                                                           final Map<TCMessageType, GeneratedMessageFactory> messageTypeFactoryMapping) {
    // Stored in the field as well as returned. createDSOClientMessageChannel later builds the
    // group channel from this stored manager, not from its commMgr argument.
    clientGroupCommunicationsManager =
        new ClientGroupCommunicationsManagerImpl(monitor, messageRouter, stackHarnessFactory, connectionPolicy,
                                                 mcommThreads, aConfig, messageTypeClassMapping,
                                                 messageTypeFactoryMapping);
    return clientGroupCommunicationsManager;
  }

  @Override
  public DSOClientMessageChannel createDSOClientMessageChannel(final CommunicationsManager commMgr,
                                                               final PreparedComponentsFromL2Connection connComp,
                                                               final SessionProvider sessionProvider,
                                                               final int maxReconnectTries, final int soTimeout, final TCClient client) {
    // One connection config item per server group; an item's index becomes the index of its
    // address provider.
    final ConnectionInfoConfig[] connectionInfoItems = connComp.createConnectionInfoConfigItemByGroup();
    final ConnectionAddressProvider[] addrProviders = new ConnectionAddressProvider[connectionInfoItems.length];
    for (int i = 0; i < connectionInfoItems.length; i++) {
      final ConnectionInfo[] connectionInfo = connectionInfoItems[i].getConnectionInfos();
      addrProviders[i] = new ConnectionAddressProvider(connectionInfo);
      // Each provider is registered with the client so that server configuration changes reach it;
      // for example, two groups give providers 0 and 1, and both are registered.
      client.addServerConfigurationChangedListeners(addrProviders[i]);
    }

    // Requires createCommunicationsManager to have run first; otherwise the field is still null
    // and this call fails.
    clientGroupMessageChannel =
        this.clientGroupCommunicationsManager.createClientGroupChannel(sessionProvider, maxReconnectTries, soTimeout,
                                                                       addrProviders);
    // Initialization has to follow channel creation because the coordinator and the group order
    // come from the channel. A second call of this method fails inside initialize.
    this.initialize(this.clientGroupMessageChannel.getCoordinatorGroupID(), this.clientGroupMessageChannel
        .getOrderedGroupIDs());
    // The returned wrapper gets the group IDs as an array, in the same order the channel reports.
    return new DSOClientMessageChannelGroupImpl(clientGroupMessageChannel, clientGroupMessageChannel
        .getOrderedGroupIDs().getGroupIDs());
  }

  private void initialize(final GroupID coordinatorgid, final OrderedGroupIDs orderedGroupIDs) {
    // All three fields must still be null; any earlier initialization makes this throw
    // AssertionError, so a builder supports exactly one channel.
    if (this.coordinatorGroupID == null && this.groupIDs == null && this.objectLookupTable == null) {
      this.coordinatorGroupID = coordinatorgid;
      this.groupIDs = orderedGroupIDs;
      this.objectLookupTable = new ObjectLookupTableImpl();
      // Created after groupIDs is assigned, because the strategy is built from it.
      this.lockDistributionStrategy = new EnterpriseLockDistributionStrategy(this.groupIDs);
    } else {
      throw new AssertionError("Already initialized !");
    }
  }

  @Override
  public RemoteTransactionManager createRemoteTransactionManager(final ClientIDProvider cidProvider,
                                                                 final DNAEncodingInternal encoding,
                                                                 final ClientTransactionBatchWriter.FoldingConfig foldingConfig,
                                                                 final TransactionIDGenerator transactionIDGenerator,
                                                                 final SessionManager sessionManager,
                                                                 final DSOClientMessageChannel dsoChannel,
                                                                 final Counter outstandingBatchesCounter,
                                                                 final Counter pendingBatchesSize,
                                                                 final SampledRateCounter transactionSizeCounter,
                                                                 final SampledRateCounter transactionsPerBatchCounter) {
    // Batches are written with the channel's commit-transaction message factory, so the channel
    // must already exist here.
    final TransactionBatchFactory txBatchFactory =
        new TransactionBatchGroupWriterFactory(dsoChannel.getCommitTransactionMessageFactory(), encoding, foldingConfig);
    // The logger wraps the RemoteTransactionManagerImpl logger together with the client ID
    // provider. The exit-ack timeout property is multiplied by 1000 in long arithmetic, so a value
    // of 30 becomes 30000.
    return new RemoteTransactionManagerGroupImpl(this.objectLookupTable, this.groupIDs, this.coordinatorGroupID,
                                                 new ClientIDLogger(cidProvider, TCLogging
                                                     .getLogger(RemoteTransactionManagerImpl.class)), txBatchFactory,
                                                 transactionIDGenerator, sessionManager, this.lockDistributionStrategy,
                                                 dsoChannel, outstandingBatchesCounter, pendingBatchesSize,
                                                 transactionSizeCounter, transactionsPerBatchCounter,
                                                 TCPropertiesImpl.getProperties()
                                                     .getLong("l1.transactionmanager.timeoutForAckOnExit") * 1000L);
  }

  @Override
  public ClientLockManager createLockManager(final DSOClientMessageChannel dsoChannel,
                                             final ClientIDLogger clientIDLogger, final SessionManager sessionManager,
                                             final ClientLockStatManager lockStatManager,
                                             final LockRequestMessageFactory lockRequestMessageFactory,
                                             final ThreadIDManager threadManager,
                                             final ClientGlobalTransactionManager clientGlobalTransactionManager,
                                             final ClientLockManagerConfig config) {
    // Gets the same lock distribution strategy instance as the transaction manager, along with the
    // ordered group IDs.
    return new ClientLockManagerGroupImpl(clientIDLogger, dsoChannel.getClientIDProvider(), this.groupIDs,
                                          this.lockDistributionStrategy, sessionManager, threadManager,
                                          lockRequestMessageFactory, clientGlobalTransactionManager, config,
                                          lockStatManager);
  }

  @Override
  @Deprecated
  public ClientLockStatManager createLockStatsManager() {
    // Uses the shared strategy, so it is only meaningful after initialize has run.
    return new ClientLockStatisticsManagerImpl(this.lockDistributionStrategy);
  }

  @Override
  public ClientObjectManagerImpl createObjectManager(final RemoteObjectManager remoteObjectManager,
                                                     final DSOClientConfigHelper config,
                                                     final ObjectIDProvider idProvider,
                                                     final RuntimeLogger runtimeLogger,
                                                     final ClientIDProvider clientIDProvider,
                                                     final ClassProvider classProvider,
                                                     final TCClassFactory classFactory,
                                                     final TCObjectFactory objectFactory,
                                                     final Portability portability,
                                                     final DSOClientMessageChannel dsoChannel,
                                                     final ToggleableReferenceManager refmgr) {
    // Passes the shared lookup table, the same instance given to createRemoteTransactionManager.
    return new ClientObjectManagerGroupImpl(this.objectLookupTable, remoteObjectManager, config, idProvider,
                                            runtimeLogger, clientIDProvider, classProvider, classFactory,
                                            objectFactory, portability, dsoChannel, refmgr);
  }

  @Override
  public RemoteObjectManager createRemoteObjectManager(final TCLogger logger, final DSOClientMessageChannel dsoChannel,
                                                       final int faultCount, final SessionManager sessionManager) {
    // Receives both the full group list and the coordinator, plus the channel's root and
    // managed-object request message factories.
    return new RemoteObjectManagerGroupImpl(this.groupIDs, this.coordinatorGroupID, logger,
                                            dsoChannel.getRequestRootMessageFactory(),
                                            dsoChannel.getRequestManagedObjectMessageFactory(), faultCount,
                                            sessionManager);
  }

  @Override
  public ClusterMetaDataManager createClusterMetaDataManager(final DSOClientMessageChannel dsoChannel,
                                                             final DNAEncoding encoding,
                                                             final ThreadIDManager threadIDManager,
                                                             final NodesWithObjectsMessageFactory nwoFactory,
                                                             final KeysForOrphanedValuesMessageFactory kfovFactory,
                                                             final NodeMetaDataMessageFactory nmdmFactory,
                                                             final NodesWithKeysMessageFactory nwkmFactory) {
    // Unlike most managers here, this one takes only the group IDs, without the channel or the
    // coordinator.
    return new ClusterMetaDataManagerGroupImpl(this.groupIDs, encoding, threadIDManager, nwoFactory, kfovFactory,
                                               nmdmFactory, nwkmFactory);
  }

  @Override
  public ObjectIDClientHandshakeRequester getObjectIDClientHandshakeRequester(final BatchSequenceReceiver sequence) {
    // Object ID handshake requests are tied to the coordinator group fixed in initialize.
    return new ObjectIDClientHandshakeRequester(sequence, this.coordinatorGroupID);
  }

  @Override
  public ClientGlobalTransactionManager createClientGlobalTransactionManager(final RemoteTransactionManager remoteTxnMgr,
                                                                             final RemoteServerMapManager remoteServerMapManager) {
    // Built from the ordered group IDs and the two managers passed in.
    return new ClientGlobalTransactionManagerGroupImpl(this.groupIDs, remoteTxnMgr, remoteServerMapManager);
  }

  @Override
  public TunnelingEventHandler createTunnelingEventHandler(final ClientMessageChannel ch, final DSOMBeanConfig config) {
    // The cast requires the given channel to be the group channel; any other ClientMessageChannel
    // raises ClassCastException. The handler is built on the channel's active coordinator.
    return new TunnelingEventHandler(((ClientGroupMessageChannel) ch).getActiveCoordinator(), config);
  }

  @Override
  public TunneledDomainManager createTunneledDomainManager(final ClientMessageChannel ch, final DSOMBeanConfig config,
                                                           final TunnelingEventHandler teh) {
    // Same cast rule as createTunnelingEventHandler, and it is likewise built on the channel's
    // active coordinator.
    return new TunneledDomainManager(((ClientGroupMessageChannel) ch).getActiveCoordinator(), config, teh);
  }

  @Override
  public BatchSequence[] createSequences(final RemoteObjectIDBatchSequenceProvider remoteIDProvider, final int requestSize) {
    // One provider is created with the full request size and is shared by every sequence built
    // below.
    final GroupBatchSequenceProvider provider = new GroupBatchSequenceProvider(remoteIDProvider, requestSize);
    final int noOfGrps = this.groupIDs.getGroupIDs().length;
    // Integer division: a request size of 1000 over 3 groups gives 333 per group, and the leftover
    // 1 is given to no sequence. With zero groups this division throws ArithmeticException.
    final int batchSizeForEachGrp = requestSize / noOfGrps;

    final BatchSequence[] sequences = new BatchSequence[noOfGrps];
    for (int i = 0; i < noOfGrps; i++) {
      // One sequence per group, each with the per-group batch size, all drawing from the same
      // provider.
      sequences[i] = new BatchSequence(provider, batchSizeForEachGrp);
    }
    return sequences;
  }

  @Override
  public ObjectIDProvider createObjectIdProvider(final BatchSequence[] sequences, final ClientIDProvider cidProvider) {
    // The strategy is chosen from the connection components, the ordered group IDs and the client
    // ID provider.
    final ObjectCreationStrategy strategy =
        ObjectCreationStrategyFactory.getObjectCreationStrategy(this.connectionComponents, this.groupIDs, cidProvider);
    // Gets the sequences together with the group ID array in the builder's order.
    return new GroupObjectIDProviderImpl(strategy, sequences, this.groupIDs.getGroupIDs());
  }

  @Override
  public BatchSequenceReceiver getBatchReceiver(final BatchSequence[] sequences) {
    // At least one sequence is needed, because the provider is read from element 0.
    Assert.assertTrue(sequences.length >= 1);
    // This holds for arrays from createSequences, where every sequence shares one
    // GroupBatchSequenceProvider, so element 0 speaks for all. A sequence backed by another
    // provider type fails this cast.
    return (GroupBatchSequenceProvider) sequences[0].getProvider();
  }

  @Override
  public ClientHandshakeManager createClientHandshakeManager(final TCLogger logger,
                                                             final DSOClientMessageChannel channel,
                                                             final ClientHandshakeMessageFactory chmf,
                                                             final Sink pauseSink,
                                                             final SessionManager sessionManager,
                                                             final DsoClusterInternalEventsGun dsoClusterEventsGun,
                                                             final String clientVersion,
                                                             final Collection<ClientHandshakeCallback> callbacks) {
    // Requires createDSOClientMessageChannel to have run, since that is where the group channel is
    // set.
    Assert.assertNotNull(this.clientGroupMessageChannel);
    // The caller's collection is copied, not modified, and the group channel is then appended
    // after the caller's callbacks.
    final List<ClientHandshakeCallback> clientHandshakeCallbacks = new ArrayList<ClientHandshakeCallback>();
    for (final ClientHandshakeCallback c : callbacks) {
      clientHandshakeCallbacks.add(c);
    }
    clientHandshakeCallbacks.add(this.clientGroupMessageChannel);
    // The list is wrapped unmodifiable so the handshake manager cannot change it; the coordinator
    // group is passed as well.
    return new ClientGroupHandshakeManagerImpl(logger, channel, chmf, pauseSink, sessionManager, dsoClusterEventsGun,
                                               clientVersion, Collections.unmodifiableCollection(clientHandshakeCallbacks),
                                               this.coordinatorGroupID);
  }

  @Override
  public L1Management createL1Management(final TunnelingEventHandler teh,
                                         final StatisticsAgentSubSystem statisticsAgentSubSystem,
                                         final RuntimeLogger runtimeLogger,
                                         final InstrumentationLogger instrumentationLogger,
                                         final String rawConfigText,
                                         final DistributedObjectClient distributedObjectClient,
                                         final MBeanSpec[] mBeanSpecs) {
    // Gets the same arguments this method receives.
    return new EnterpriseL1Management(teh, statisticsAgentSubSystem, runtimeLogger, instrumentationLogger,
                                      rawConfigText, distributedObjectClient, mBeanSpecs);
  }

  @Override
  public void registerForOperatorEvents(final L1Management l1Management) {
    TerracottaOperatorEventsMBean mbean;
    try {
      // An IOException from the lookup is rethrown unchecked, so registration stops before any
      // callback is added.
      mbean = (TerracottaOperatorEventsMBean) l1Management.findMBean(MBeanNames.OPERATOR_EVENTS_PUBLIC,
                                                                     TerracottaOperatorEventsMBean.class);
    } catch (final IOException e) {
      throw new RuntimeException(e);
    }

    final TerracottaOperatorEventLogger tcEventLogger = TerracottaOperatorEventLogging.getEventLogger();
    // Two callbacks go to the process-wide event logger: the events MBean and a callback logger.
    tcEventLogger.registerEventCallback(mbean);
    tcEventLogger.registerEventCallback(new TerracottaOperatorEventCallbackLogger());
  }

  @Override
  public TCClassFactory createTCClassFactory(final DSOClientConfigHelper config, final ClassProvider classProvider,
                                             final DNAEncoding dnaEncoding, final Manager manager,
                                             final RemoteServerMapManager remoteServerMapManager) {
    // The field factory is built from the same config object that is passed alongside it.
    return new EnterpriseTCClassFactoryImpl(new TCFieldFactory(config), config, classProvider, dnaEncoding, manager,
                                            remoteServerMapManager);
  }

  @Override
  public RemoteServerMapManager createRemoteServerMapManager(final TCLogger logger,
                                                             final DSOClientMessageChannel dsoChannel,
                                                             final SessionManager sessionManager,
                                                             final Sink lockRecallSink, final Sink capacityEvictionSink,
                                                             final Sink ttiTTLEvitionSink) {
    // The channel must report non-null group IDs, although the manager itself is built with the
    // builder's groupIDs.
    Assert.assertNotNull(dsoChannel.getGroupIDs());
    return new RemoteServerMapManagerGroupImpl(this.groupIDs, logger, dsoChannel.getServerMapMessageFactory(),
                                               sessionManager, lockRecallSink, capacityEvictionSink,
                                               ttiTTLEvitionSink);
  }

  @Override
  public RemoteSearchRequestManager createRemoteSearchRequestManager(final TCLogger logger,
                                                                     final DSOClientMessageChannel dsoChannel,
                                                                     final SessionManager sessionManager) {
    // Takes the ordered group IDs and the channel's search request message factory.
    return new RemoteSearchRequestManagerGroupImpl(this.groupIDs, logger, dsoChannel.getSearchRequestMessageFactory(),
                                                   sessionManager);
  }

  @Override
  public LongGCLogger createLongGCLogger(final long longGCThreshold) {
    // The threshold is passed through unchanged.
    return new EnterpriseLongGCLogger(longGCThreshold);
  }
}
