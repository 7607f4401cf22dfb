/*
 * Runs distributed garbage collection cycles across several server groups built from a sample
 * object graph, and checks which objects survive. start builds the servers, optionally with one
 * group down, and records on server 0's publisher the start, completion and cancel events and the
 * object counts of the last completed cycle. An extra listener lets a test act at a chosen phase.
 * runCycle starts a full cycle on server 0, then lists every object left on every server as
 * group:id. The tests cover cancelling on a missing, wrong or disabled answer and on a node
 * leaving.
 */
package com.tc.objectserver.dgc.aa.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tc.async.api.EventContext;
import com.tc.async.api.Sink;
import com.tc.example.DGCStart;
import com.tc.example.DGCStart.Server;
import com.tc.net.GroupID;
import com.tc.net.groups.GroupException;
import com.tc.object.ObjectID;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;
import com.tc.objectserver.dgc.aa.msg.GarbageCollectionMessageFactoryImpl;
import com.tc.objectserver.dgc.api.GarbageCollectionInfo;
import com.tc.objectserver.dgc.api.GarbageCollector.GCType;
import com.tc.objectserver.dgc.api.GarbageCollectorEventListener;
import com.tc.util.ObjectIDSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ActiveActiveDGCTest {
  /**
   * ALL is every object of the sample graph in runCycle's format, which is what is left when a
   * cycle deletes nothing. LIVE is what a completed cycle leaves.
   */
  private static final String ALL    = "0:1 0:2 0:3 1:1 1:2 2:1 2:2";
  private static final String LIVE   = "0:1 0:3 1:1 2:1";

  private final List<String>  events = new ArrayList<String>();
  /**
   * The "objects ..." part of the last completed cycle's info string, taken by the regex below.
   */
  private String              counts;
  /**
   * Entries can be null; runCycle skips them, and the down-group test relies on that.
   */
  private Server[]            servers;

  private void start(GarbageCollectorEventListener extra) throws Exception {
    start(extra, -1);
  }

  private void start(GarbageCollectorEventListener extra, int downGroup) throws Exception {
    servers = DGCStart.start(DGCStart.sampleGraph(), downGroup);
    // Only server 0's publisher is observed, since runCycle starts every cycle there.
    servers[0].publisher.addListener(new GarbageCollectorEventListener() {
      public void garbageCollectorStart(GarbageCollectionInfo info) {
        events.add("started");
      }

      public void garbageCollectorCycleCompleted(GarbageCollectionInfo info, ObjectIDSet toDelete) {
        events.add("completed");
        // The regex keeps the text from "objects " up to the last semicolon, for example "objects
        // 7, candidates after mark 3, ... garbage 3".
        counts = info.toString().replaceAll(".*: (objects .*);.*", "$1");
      }

      public void garbageCollectorCanceled(GarbageCollectionInfo info) {
        events.add("canceled");
      }
    });
    // The extra listener is how a test changes references or membership mid-cycle, for example at
    // mark results.
    if (extra != null) servers[0].publisher.addListener(extra);
  }

  private String runCycle() {
    // The listing right after this call expects the cycle to be over by the time it returns,
    // including the deletes in the other groups.
    servers[0].collector.doGC(GCType.FULL_GC);
    StringBuilder objects = new StringBuilder();
    for (Server server : servers) {
      if (server == null) continue;
      for (ObjectID id : server.objectManager.getAllObjectIDs()) {
        // The mask keeps the low 56 bits of the ID, printed after its group, as in "1:2".
        objects.append(' ').append(id.getGroupID()).append(':').append(id.toLong() & 0xFFFFFFFFFFFFFFL);
      }
    }
    return objects.toString().trim();
  }

  @Test
  public void cycleDeletesExactlyTheUnreachableObjectsOfEveryGroup() throws Exception {
    start(null);
    assertEquals(LIVE, runCycle());
    // All groups' objects, then the garbage summed over the groups' replies.
    assertEquals("objects 7, candidates after mark 3, after rescue 1 3, after rescue 2 3, garbage 3", counts);
    // A second cycle finds no more garbage and leaves the same objects.
    assertEquals(LIVE, runCycle());
    assertEquals(Arrays.asList("started", "completed", "started", "completed"), events);
  }

  @Test
  public void noCycleStartsWhileAGroupHasNoActiveServer() throws Exception {
    start(null, 2);
    // Group 2's objects are missing from the list, and groups 0 and 1 lose nothing because no
    // cycle starts.
    assertEquals("0:1 0:2 0:3 1:1 1:2", runCycle());
    assertTrue(events.isEmpty());
  }

  @Test
  public void referenceAddedBetweenCollectAndRescue1SavesItsObject() throws Exception {
    start(new GarbageCollectorEventListener() {
      public void garbageCollectorMarkResults(GarbageCollectionInfo info) {
        ObjectID from = new ObjectID(1, 0);
        servers[0].objectManager.putObject(from, Arrays.asList(new ObjectID(1, 1), new ObjectID(2, 0)));
        // The new reference is reported through changed before rescue, so the objects it reaches
        // are kept even though mark had not reached them.
        servers[0].collector.changed(from, null, new ObjectID(2, 0));
      }
    });
    // 0:2 is saved, and 2:2 that it reaches in another group.
    assertEquals("0:1 0:2 0:3 1:1 2:1 2:2", runCycle());
  }

  @Test
  public void missingWrongOrDisabledAnswerCancelsTheCycleEverywhere() throws Exception {
    // Variant 0 makes group 2 drop every DGC message, variant 1 answers the init request with a
    // collect response, and variant 2 disables group 2's collector.
    for (final int variant : new int[] { 0, 1, 2 }) {
      events.clear();
      start(null);
      if (variant == 2) {
        servers[2].collector.disableGC();
      } else {
        // This sink takes all of group 2's DGC messages and passes none on, so server 0 hears only
        // what the sink itself sends.
        servers[2].groupManager.routeMessages(AADGCMessage.class, new Sink() {
          public void add(EventContext context) {
            AADGCMessage m = (AADGCMessage) context;
            if (variant == 1 && m.getType() == AADGCMessage.GC_INIT_REQUEST) {
              try {
                servers[2].groupManager.sendTo(m.getGroupFrom(), new GarbageCollectionMessageFactoryImpl()
                    .createCollectResponseMessage(new GroupID(2), m.getGcID(), m.getMessageID()));
              } catch (GroupException e) {
                throw new AssertionError(e);
              }
            }
          }

          // addLossy never drops here; it hands the message to add and reports it as taken.
          public boolean addLossy(EventContext context) {
            add(context);
            return true;
          }
        });
      }
      // A cancelled cycle deletes nothing in any group.
      assertEquals(ALL, runCycle());
      assertEquals(Arrays.asList("started", "canceled"), events);
      // The cancel put the other groups' collectors back to sleep, the only state they can be disabled in.
      assertTrue(servers[0].collector.disableGC());
      assertTrue(servers[1].collector.disableGC());
    }
  }

  @Test
  public void nodeLeavingMidCycleCancelsItAndTheNextCycleRuns() throws Exception {
    start(new GarbageCollectorEventListener() {
      public void garbageCollectorMarkResults(GarbageCollectionInfo info) {
        // Only "started" has been recorded at this point, so group 2 leaves during the first cycle
        // alone and the second cycle runs undisturbed.
        if (events.size() == 1) servers[2].groupManager.leave();
      }
    });
    assertEquals(ALL, runCycle());
    assertEquals(Arrays.asList("started", "canceled"), events);
    // Group 2 rejoins both other groups, so the next cycle can reach every group and complete.
    servers[2].groupManager.join(servers[0].groupManager);
    servers[2].groupManager.join(servers[1].groupManager);
    assertEquals(LIVE, runCycle());
    assertEquals(Arrays.asList("started", "canceled", "started", "completed"), events);
  }
}
