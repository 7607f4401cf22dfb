/*
 * Turns every argument but the last into one group's connection configuration and builds the
 * client's parts from it with the builder, in the order the client runtime needs them. Each
 * created part goes through show, which prints its class and hands it back, so later calls can
 * take it as input. The channel feeds the transaction, lock, object, metadata, search and
 * handshake managers, and the group channel feeds the management parts. The last argument sets the
 * request size of the per-group ID sequences, which the object ID provider and batch receiver
 * share.
 */
package com.tc.example;

import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.management.ClientLockStatManager;
import com.tc.management.L1Management;
import com.tc.management.remote.protocol.terracotta.TunnelingEventHandler;
import com.tc.net.GroupID;
import com.tc.net.protocol.clientgroup.ClientGroupMessageChannel;
import com.tc.net.protocol.tcm.CommunicationsManager;
import com.tc.net.protocol.tcm.GeneratedMessageFactory;
import com.tc.net.protocol.tcm.TCMessageType;
import com.tc.object.ClientIDProvider;
import com.tc.object.EnterpriseAADSOClientBuilder;
import com.tc.object.RemoteObjectManager;
import com.tc.object.RemoteServerMapManager;
import com.tc.object.TCClassFactory;
import com.tc.object.bytecode.hook.impl.PreparedComponentsFromL2Connection;
import com.tc.object.config.ConnectionInfoConfig;
import com.tc.object.config.MBeanSpec;
import com.tc.object.gtx.ClientGlobalTransactionManager;
import com.tc.object.handshakemanager.ClientHandshakeCallback;
import com.tc.object.idprovider.api.ObjectIDProvider;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.object.tx.RemoteTransactionManager;
import com.tc.util.sequence.BatchSequence;
import com.tc.util.sequence.BatchSequenceReceiver;

import java.util.Collections;
import java.util.HashMap;

/**
 * The client host's part for a cluster of several server groups: takes each group's servers (host:port,host:port,
 * one argument per group) and the object ID request size last, calls the builder as the client runtime does and
 * prints what it built. What the builder only passes on is null here; no connection is opened.
 */
public class ClientBuilderStart {
  public static void main(String[] args) {
    // Two arguments are the least that works, one server group and the request size; for example
    // "a:9510" "1000" makes one group and a request size of 1000.
    if (args.length < 2) {
      System.err.println("usage: ClientBuilderStart host:port[,host:port...] ... requestSize");
      System.exit(1);
    }
    // The last argument is kept for the request size, so N+1 arguments give N groups.
    ConnectionInfoConfig[] groups = new ConnectionInfoConfig[args.length - 1];
    for (int i = 0; i < groups.length; i++) {
      // Group i takes args[i], so the order of the arguments is the order of the groups in the
      // configuration.
      groups[i] = new ConnectionInfoConfig(args[i]);
    }
    PreparedComponentsFromL2Connection components = new PreparedComponentsFromL2Connection(groups);
    EnterpriseAADSOClientBuilder builder = new EnterpriseAADSOClientBuilder(components);
    TCLogger logger = TCLogging.getLogger(ClientBuilderStart.class);

    // The communications manager must come first, because the channel on the next line is created
    // from it.
    CommunicationsManager commMgr = show(builder.createCommunicationsManager(null, null, null, null, 1, null,
        new HashMap<TCMessageType, Class>(), new HashMap<TCMessageType, GeneratedMessageFactory>()));
    // The lambda is the callback the builder is given; it prints each value it receives, and -1
    // and 0 are passed as they stand.
    DSOClientMessageChannel dsoChannel = show(builder.createDSOClientMessageChannel(commMgr, components, null, -1, 0,
        p -> System.out.println("  watching " + p + " for configuration changes")));
    // This cast throws ClassCastException unless the builder's channel is a group channel, which
    // the calls that follow depend on.
    ClientGroupMessageChannel channel = (ClientGroupMessageChannel) dsoChannel.channel();
    System.out.println("coordinator group: " + channel.getCoordinatorGroupID() + " (active coordinator: "
                       + channel.getActiveCoordinator() + ")");
    System.out.println("ordered group IDs: " + channel.getOrderedGroupIDs());
    // Integer.parseInt throws NumberFormatException if the last argument is not a number.
    BatchSequence[] sequences = builder.createSequences(null, Integer.parseInt(args[args.length - 1]));
    GroupID[] groupIDs = channel.getOrderedGroupIDs().getGroupIDs();
    // Sequence i is printed with the i-th ordered group ID, so this loop expects no more sequences
    // than groups.
    for (int i = 0; i < sequences.length; i++) {
      System.out.println("sequence of " + groupIDs[i] + ": batch size " + sequences[i].getBatchSize());
    }

    // This one client ID provider is shared by the transaction manager, the object ID provider and
    // the object manager below.
    ClientIDProvider cidProvider = dsoChannel.getClientIDProvider();
    RemoteTransactionManager txnMgr = show(builder.createRemoteTransactionManager(cidProvider, null, null, null, null,
                                                                                  dsoChannel, null, null, null, null));
    RemoteServerMapManager mapMgr = show(builder.createRemoteServerMapManager(logger, dsoChannel, null, null, null,
                                                                              null));
    // This is built from the transaction manager and the server map manager, so both must exist
    // first; the lock manager then takes it.
    ClientGlobalTransactionManager gtxMgr = show(builder.createClientGlobalTransactionManager(txnMgr, mapMgr));
    ClientLockStatManager lockStats = show(builder.createLockStatsManager());
    show(builder.createLockManager(dsoChannel, null, null, lockStats, null, null, gtxMgr, null));
    // The remote object manager built here is what the object manager on a later line is given;
    // 500 is passed as it stands.
    RemoteObjectManager remoteObjectMgr = show(builder.createRemoteObjectManager(logger, dsoChannel, 500, null));
    // The ID provider and the batch receiver below draw on the same sequences array.
    ObjectIDProvider idProvider = show(builder.createObjectIdProvider(sequences, cidProvider));
    BatchSequenceReceiver receiver = show(builder.getBatchReceiver(sequences));
    // The handshake requester is built around the receiver from the line above.
    show(builder.getObjectIDClientHandshakeRequester(receiver));
    TCClassFactory classFactory = show(builder.createTCClassFactory(null, null, null, null, mapMgr));
    show(builder.createObjectManager(remoteObjectMgr, null, idProvider, null, cidProvider, null, classFactory, null,
                                     null, dsoChannel, null));
    show(builder.createClusterMetaDataManager(dsoChannel, null, null, null, null, null, null));
    show(builder.createRemoteSearchRequestManager(logger, dsoChannel, null));
    show(builder.createClientHandshakeManager(logger, dsoChannel, null, null, null, null, "1.0",
                                              Collections.<ClientHandshakeCallback> emptyList()));
    // The tunneling handler goes to both the tunneled domain manager and L1Management, so it must
    // be built before them.
    TunnelingEventHandler teh = show(builder.createTunnelingEventHandler(channel, null));
    show(builder.createTunneledDomainManager(channel, null, teh));
    // L1Management gets an empty config text and no MBean specs, and it is kept for the
    // operator-event registration below.
    L1Management l1Management = show(builder.createL1Management(teh, null, null, null, "", null, new MBeanSpec[0]));
    show(builder.createLongGCLogger(8000));
    // The message after this call is printed only once registration returns without throwing.
    builder.registerForOperatorEvents(l1Management);
    System.out.println("registered for operator events");
  }

  /**
   * Prints the runtime class of each part and returns the same object, so a creation call can be
   * wrapped inline; a null part throws NullPointerException at getClass.
   */
  private static <T> T show(T component) {
    System.out.println("built " + component.getClass().getName());
    return component;
  }
}
