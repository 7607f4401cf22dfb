/*
 * Checks how a per-group slice of a client transaction is cut from the whole transaction. The
 * whole transaction is a dynamic proxy that answers three methods and throws for any other, so
 * each test also shows which calls a slice makes on it. A slice is built with a fixed coordinator
 * group, its own group, the object IDs it covers, no notifies and an empty long array. Its
 * transaction and sequence IDs can each be set once.
 */
package com.tc.object.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tc.net.GroupID;
import com.tc.object.ObjectID;
import com.tc.object.locks.Notify;
import com.tc.util.SequenceID;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class SplitClientTransactionImplTest {
  private static final GroupID    COORDINATOR = new GroupID(0);
  private static final GroupID    OTHER       = new GroupID(1);
  private final Map<ObjectID, Object> buffers = new HashMap<ObjectID, Object>();
  /**
   * The proxy answers only getChangeBuffers, getNewRoots and getDmiDescriptors, and throws
   * UnsupportedOperationException for any other method, so a slice that calls anything else fails
   * the test. The buffers map is read live, so entries a test puts in before slicing are seen.
   */
  private final ClientTransaction txn         = (ClientTransaction) Proxy
      .newProxyInstance(getClass().getClassLoader(), new Class[] { ClientTransaction.class }, (proxy, m, args) -> {
        switch (m.getName()) {
          case "getChangeBuffers":
            return buffers;
          case "getNewRoots":
            return Collections.singletonMap("root", new ObjectID(7));
          case "getDmiDescriptors":
            return Collections.singletonList("dmi");
          default:
            throw new UnsupportedOperationException(m.getName());
        }
      });

  private SplitClientTransactionImpl slice(GroupID gid, ObjectID... oids) {
    return new SplitClientTransactionImpl(txn, COORDINATOR, gid, new HashSet<ObjectID>(Arrays.asList(oids)),
                                          Collections.<Notify> emptyList(), new long[0]);
  }

  /**
   * Passes only if the runnable throws an AssertionError whose message starts with the given text.
   * Any other exception propagates out of the test. fail sits outside the try, so its own
   * AssertionError is not taken for a pass.
   */
  private static void assertFails(String message, Runnable r) {
    try {
      r.run();
    } catch (AssertionError e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith(message));
      return;
    }
    fail("did not fail: " + message);
  }

  @Test
  public void onlyTheCoordinatorSliceCarriesRootsAndDmis() {
    ObjectID mine = new ObjectID(1, 1);
    buffers.put(mine, "mine");
    // This buffer's ID is not in the slice's set below, so the OTHER slice must leave it out.
    buffers.put(new ObjectID(2, 0), "coordinator's");
    SplitClientTransactionImpl other = slice(OTHER, mine);
    assertEquals(Collections.singletonMap(mine, "mine"), other.getChangeBuffers());
    assertTrue(other.getNewRoots().isEmpty());
    assertTrue(other.getDmiDescriptors().isEmpty());
    // The coordinator slice gets the one root and the one DMI the proxy returns, even though it
    // covers no objects.
    assertEquals(1, slice(COORDINATOR).getNewRoots().size());
    assertEquals(1, slice(COORDINATOR).getDmiDescriptors().size());
    // The coordinator slice has changes through its roots and DMIs alone, while an empty
    // non-coordinator slice has none.
    assertTrue(slice(COORDINATOR).hasChanges());
    assertFalse(slice(OTHER).hasChanges());
    // The whole transaction has no buffer for this ID, so building the slice fails at once.
    assertFails("Change Buffer not found", () -> slice(OTHER, new ObjectID(3, 1)));
  }

  @Test
  public void idsAreSetOnce() {
    SplitClientTransactionImpl t = slice(OTHER);
    // TransactionID.NULL_ID is refused before any ID is set.
    assertFails("Attempt to set Transaction id to null", () -> t.setTransactionID(TransactionID.NULL_ID));
    t.setTransactionID(new TransactionID(5));
    assertFails("Attempt to set Txn id more than once", () -> t.setTransactionID(new TransactionID(6)));
    // Reading the sequence ID before it is set fails a plain assertion.
    assertFails("Assertion failed", () -> t.getSequenceID());
    SequenceID seq = new SequenceID(5);
    t.setSequenceID(seq);
    // The getter returns the very instance that was set, not a copy.
    assertSame(seq, t.getSequenceID());
    assertFails("Attempt to set sequence id more than once", () -> t.setSequenceID(new SequenceID(6)));
  }
}
