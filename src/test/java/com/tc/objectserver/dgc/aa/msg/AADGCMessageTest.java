package com.tc.objectserver.dgc.aa.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.net.GroupID;
import com.tc.object.ObjectID;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.util.ObjectIDSet;

import java.util.Arrays;

import org.junit.Test;

public class AADGCMessageTest {
  private final GarbageCollectionMessageFactory factory = new GarbageCollectionMessageFactoryImpl();
  private final GarbageCollectionID             gcID    = new GarbageCollectionID(7, "uuid");

  private static AADGCMessage overTheWire(AADGCMessage msg) throws Exception {
    TCByteBufferOutput out = new TCByteBufferOutput();
    msg.serializeTo(out);
    AADGCMessage copy = new AADGCMessage();
    copy.deserializeFrom(new TCByteBufferInput(out.toArray()));
    return copy;
  }

  @Test
  public void messageKeepsRootsCountAndReasonOverTheWire() throws Exception {
    ObjectIDSet roots = new ObjectIDSet(Arrays.asList(new ObjectID(1, 0), new ObjectID(2, 3)));
    AADGCMessage traverse = factory.createRemoteTraverseRequestMessage(new GroupID(3), gcID, roots);
    AADGCMessage copy = overTheWire(traverse);
    assertEquals(AADGCMessage.GC_REMOTE_TRAVERSE_REQUEST, copy.getType());
    assertEquals(roots, copy.getCollectReachableFrom());
    assertEquals(gcID, copy.getGcID());
    assertEquals(new GroupID(3), copy.getGroupFrom());
    assertEquals(traverse.getMessageID(), copy.getMessageID());

    copy = overTheWire(factory.createInitResponseMessage(new GroupID(1), gcID, traverse.getMessageID(), 42));
    assertEquals(42, copy.getCurrentGCCandidates());
    assertEquals(traverse.getMessageID(), copy.inResponseTo());

    copy = overTheWire(factory.createFailedResponseMessage(new GroupID(1), gcID, traverse.getMessageID(), "lost"));
    assertEquals("lost", copy.getFailedReason());
    assertNull(overTheWire(factory.createFailedResponseMessage(new GroupID(1), gcID, traverse.getMessageID(), null))
        .getFailedReason());
  }
}
