/*
 * The remote transaction manager over several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.tx;

import com.tc.logging.ClientIDLogger;
import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.object.ObjectLookupTable;
import com.tc.object.locks.EnterpriseLockDistributionStrategy;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.object.session.SessionManager;
import com.tc.stats.counter.Counter;
import com.tc.stats.counter.sampled.derived.SampledRateCounter;

/**
 * Shares its routing type with the lock manager, since both take an
 * EnterpriseLockDistributionStrategy. ClientGlobalTransactionManagerGroupImpl in turn takes an
 * instance of this class's interface, so this one has to be built first.
 */
public class RemoteTransactionManagerGroupImpl implements RemoteTransactionManager {
  /**
   * Besides the ordered group IDs, it takes the coordinator group on its own, as the handshake
   * manager does. batchFactory can be any TransactionBatchFactory, such as
   * TransactionBatchGroupWriterFactory. The caller supplies the two plain Counters, the two
   * SampledRateCounters and the ack-on-exit timeout.
   */
  public RemoteTransactionManagerGroupImpl(final ObjectLookupTable objectLookupTable, final OrderedGroupIDs groupIDs,
                                           final GroupID coordinatorGroupID, final ClientIDLogger logger,
                                           final TransactionBatchFactory batchFactory,
                                           final TransactionIDGenerator transactionIDGenerator,
                                           final SessionManager sessionManager,
                                           final EnterpriseLockDistributionStrategy lockDistributionStrategy,
                                           final DSOClientMessageChannel dsoChannel,
                                           final Counter outstandingBatchesCounter, final Counter pendingBatchesSize,
                                           final SampledRateCounter transactionSizeCounter,
                                           final SampledRateCounter transactionsPerBatchCounter,
                                           final long ackOnExitTimeout) {
    //
  }
}
