/*
 * Reads an object graph in which each line declares one object ID, written group:number, with an
 * optional leading "root" and then "->" and the IDs it references. It starts one Server per group
 * the graph uses, joins their group managers and loads each group's objects and roots into that
 * group's object manager. Group 0 coordinates: only its collector gets a mark-and-sweep algorithm.
 * main snapshots every group's object IDs, runs one full collection on group 0, then prints the
 * IDs that disappeared and those left. --down leaves a group without a server, and --disable turns
 * off collection on one group before the run.
 */
package com.tc.example;

import com.tc.async.api.StageManager;
import com.tc.net.GroupID;
import com.tc.net.OrderedGroupIDs;
import com.tc.net.groups.ActiveServerIDManager;
import com.tc.net.groups.GroupManager;
import com.tc.object.ObjectID;
import com.tc.objectserver.api.ObjectManager;
import com.tc.objectserver.core.impl.EnterpriseServerConfigurationContextImpl;
import com.tc.objectserver.dgc.aa.handler.AADGCMessageEventHandler;
import com.tc.objectserver.dgc.aa.impl.AADGCMessageBroadcaster;
import com.tc.objectserver.dgc.aa.impl.AAMarkAndSweepAlgorithm;
import com.tc.objectserver.dgc.aa.impl.AAMarkAndSweepGarbageCollector;
import com.tc.objectserver.dgc.aa.impl.RemoteGarbageCollectorManagerImpl;
import com.tc.objectserver.dgc.aa.impl.ServerGarbageCollectorManagerImpl;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;
import com.tc.objectserver.dgc.aa.msg.GarbageCollectionMessageFactory;
import com.tc.objectserver.dgc.aa.msg.GarbageCollectionMessageFactoryImpl;
import com.tc.objectserver.dgc.api.GarbageCollectionInfo;
import com.tc.objectserver.dgc.api.GarbageCollectionInfoPublisher;
import com.tc.objectserver.dgc.api.GarbageCollector.GCType;
import com.tc.objectserver.dgc.api.GarbageCollectorEventListener;
import com.tc.objectserver.dgc.impl.ChangeCollector;
import com.tc.util.ObjectIDSet;
import com.tc.util.sequence.DGCSequenceProvider;
import com.tc.util.tickertoken.TickerTokenManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts one active server per group of an object graph in this process, joined as the host joins
 * them, runs one full DGC cycle from the coordinator group 0 and prints what each group deleted and
 * kept. Usage: DGCStart [GRAPH_FILE] [--disable GROUP | --down GROUP]
 */
public class DGCStart {

  /** One group's active server. */
  public static class Server {
    /**
     * Holds this group's objects and roots; start fills it, and main reads it before and after the
     * cycle.
     */
    public final ObjectManager                  objectManager = new ObjectManager();
    /**
     * main adds its listener here on group 0 to print the start, completion or cancel of the
     * cycle.
     */
    public final GarbageCollectionInfoPublisher publisher     = new GarbageCollectionInfoPublisher();
    /**
     * start calls join on this so the servers can reach each other.
     */
    public final GroupManager                   groupManager;
    public final AAMarkAndSweepGarbageCollector collector;

    /**
     * Wires the DGC parts for one group in the order they need each other, ending with
     * collector.start once incoming messages have somewhere to go.
     */
    public Server(GroupID groupID, OrderedGroupIDs groups) {
      StageManager stageManager = new StageManager();
      groupManager = new GroupManager(groupID);
      ActiveServerIDManager activeServerIDManager = new ActiveServerIDManager(groupID);
      // The ID manager follows this group manager's events, so it sees the other servers as they
      // join.
      groupManager.registerForGroupEvents(activeServerIDManager);
      EnterpriseServerConfigurationContextImpl context = new EnterpriseServerConfigurationContextImpl(
          stageManager, objectManager, null, null, null, null, null, null, null, null, null, null, null, null, null,
          null, activeServerIDManager, groupManager, null, null, null, null);
      // The broadcaster takes the group manager and ID manager back from the context, the same
      // objects registered above.
      AADGCMessageBroadcaster broadcaster = new AADGCMessageBroadcaster(context.getActiveServerGroupManager(),
                                                                        context.getActiveServerIDManager());
      GarbageCollectionMessageFactory factory = new GarbageCollectionMessageFactoryImpl();
      // The coordinator is the group that matches the first entry of the ordered IDs.
      boolean coordinator = groupID.equals(groups.getGroupIDs()[0]);
      AAMarkAndSweepAlgorithm algorithm = null;
      // Only the coordinator gets a remote manager and an algorithm; every other group passes a
      // null algorithm and false for coordinator.
      if (coordinator) {
        RemoteGarbageCollectorManagerImpl remote = new RemoteGarbageCollectorManagerImpl(groupID, groups, broadcaster,
                                                                                         factory,
                                                                                         new TickerTokenManager());
        // The remote manager gets its context before the algorithm that uses it is built.
        remote.initializeContext(context);
        algorithm = new AAMarkAndSweepAlgorithm(remote, publisher, new DGCSequenceProvider());
      }
      ChangeCollector changeCollector = new ChangeCollector();
      collector = new AAMarkAndSweepGarbageCollector(objectManager, algorithm, publisher, coordinator, changeCollector);
      // The collector is registered for group events too, so it learns of servers that join or
      // leave.
      groupManager.registerForGroupEvents(collector);
      ServerGarbageCollectorManagerImpl manager = new ServerGarbageCollectorManagerImpl(groupID, objectManager,
                                                                                        collector, changeCollector,
                                                                                        broadcaster, factory);
      // Every AADGCMessage arriving at this group goes through the "aa-dgc" stage to the
      // server-side manager, which works on this group's object manager and collector.
      groupManager.routeMessages(AADGCMessage.class,
                                 stageManager.createStage("aa-dgc", new AADGCMessageEventHandler(manager)));
      collector.start();
    }
  }

  /**
   * Reads the graph bundled on the classpath; getResourceAsStream returns null when it is absent,
   * and the reader then fails with NullPointerException.
   */
  public static Reader sampleGraph() {
    return new InputStreamReader(DGCStart.class.getResourceAsStream("/dgc-graph.txt"));
  }

  /**
   * Starts a server for each group of the graph but the one that is down, joins them and loads each
   * its objects. A group without a server is null in the result.
   */
  public static Server[] start(Reader graph, int downGroup) throws IOException {
    // LinkedHashMap keeps the graph's line order; a repeated ID replaces its earlier reference
    // list.
    Map<ObjectID, List<ObjectID>> objects = new LinkedHashMap<ObjectID, List<ObjectID>>();
    List<ObjectID> roots = new ArrayList<ObjectID>();
    int groupCount = 0;
    BufferedReader in = new BufferedReader(graph);
    for (String line; (line = in.readLine()) != null;) {
      // For example "root 0:1 -> 1:5 0:2" gives the head "root 0:1" and the side "1:5 0:2";
      // further arrows add more reference sides.
      String[] sides = line.trim().split("\\s*->\\s*");
      // Blank lines and lines starting with # are skipped.
      if (sides[0].isEmpty() || sides[0].startsWith("#")) continue;
      String[] head = sides[0].split("\\s+");
      // The last token of the head is the object's ID, so a head may carry the "root" mark in
      // front of it.
      ObjectID id = parseID(head[head.length - 1]);
      List<ObjectID> references = new ArrayList<ObjectID>();
      for (int i = 1; i < sides.length; i++) {
        for (String ref : sides[i].split("\\s+")) {
          references.add(parseID(ref));
        }
      }
      objects.put(id, references);
      if (head[0].equals("root")) roots.add(id);
      // The group count is one more than the highest group among declared objects, not references;
      // IDs in groups 0 and 2 give three groups, and group 1 gets a server with no objects.
      groupCount = Math.max(groupCount, id.getGroupID() + 1);
    }
    GroupID[] groupIDs = new GroupID[groupCount];
    for (int g = 0; g < groupCount; g++) {
      groupIDs[g] = new GroupID(g);
    }
    Server[] servers = new Server[groupCount];
    for (int g = 0; g < groupCount; g++) {
      // The down group stays null in the result.
      if (g == downGroup) continue;
      servers[g] = new Server(groupIDs[g], new OrderedGroupIDs(groupIDs));
      // Each new server joins every earlier live server once, so all live pairs end up joined.
      for (int other = 0; other < g; other++) {
        if (servers[other] != null) servers[g].groupManager.join(servers[other].groupManager);
      }
    }
    for (Map.Entry<ObjectID, List<ObjectID>> e : objects.entrySet()) {
      Server server = servers[e.getKey().getGroupID()];
      // Objects of the down group are dropped.
      if (server == null) continue;
      server.objectManager.putObject(e.getKey(), e.getValue());
      if (roots.contains(e.getKey())) server.objectManager.addRoot(e.getKey());
    }
    return servers;
  }

  /**
   * Turns "G:N" into object N of group G; a token without a colon throws
   * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
   */
  private static ObjectID parseID(String text) {
    String[] parts = text.split(":");
    return new ObjectID(Long.parseLong(parts[1]), Integer.parseInt(parts[0]));
  }

  public static void main(String[] args) throws IOException {
    // SimpleFormatter then prints each log line as level, message and any throwable.
    System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
    String file = null;
    int disabled = -1;
    int down = -1;
    // --disable and --down each take the next argument as a group number, and any other argument
    // is the graph file, the last one winning.
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--disable")) {
        disabled = Integer.parseInt(args[++i]);
      } else if (args[i].equals("--down")) {
        down = Integer.parseInt(args[++i]);
      } else {
        file = args[i];
      }
    }
    // Group 0 is the coordinator, so it can't be the down group.
    if (down == 0) {
      System.out.println("Group 0 runs the DGC; --down takes another group.");
      return;
    }
    Server[] servers = start(file == null ? sampleGraph() : new FileReader(file), down);
    if (disabled >= 0) servers[disabled].collector.disableGC();
    // The IDs are taken before the cycle so the deleted ones can be found afterwards; a down group
    // gets null.
    ObjectIDSet[] before = new ObjectIDSet[servers.length];
    for (int g = 0; g < servers.length; g++) {
      before[g] = servers[g] == null ? null : servers[g].objectManager.getAllObjectIDs();
    }
    servers[0].publisher.addListener(new GarbageCollectorEventListener() {
      public void garbageCollectorStart(GarbageCollectionInfo info) {
        System.out.println("DGC started: " + info.getGarbageCollectionID());
      }

      public void garbageCollectorCycleCompleted(GarbageCollectionInfo info, ObjectIDSet toDelete) {
        System.out.println("DGC completed: " + info);
      }

      public void garbageCollectorCanceled(GarbageCollectionInfo info) {
        System.out.println("DGC canceled: " + info);
      }
    });
    // The full cycle runs from group 0's collector, which holds the algorithm.
    servers[0].collector.doGC(GCType.FULL_GC);
    for (int g = 0; g < servers.length; g++) {
      if (servers[g] == null) {
        System.out.println("Group " + g + ": no active server");
        continue;
      }
      ObjectIDSet kept = servers[g].objectManager.getAllObjectIDs();
      // The IDs from before, less those kept, are the ones deleted; for example {0:1,0:2,0:3} less
      // {0:1} leaves {0:2,0:3}.
      before[g].removeAll(kept);
      System.out.println("Group " + g + ": deleted " + before[g] + ", kept " + kept);
    }
  }
}
