/*
 * Defines the single message class used for the distributed garbage collection exchange between
 * server groups. An int type code picks the step: init, collect, two rescue rounds, pause, delete,
 * remote traverse, garbage count, cancel, failure or disabled. Every message carries the cycle's
 * GarbageCollectionID and the sending GroupID. Optional payloads are a candidate count, a set of
 * object IDs to traverse from and a failure text; the count and the set may each be set only once.
 * basicSerializeTo and basicDeserializeFrom handle all fields in one fixed order, so the two must
 * change together.
 */
package com.tc.objectserver.dgc.aa.msg;

import com.tc.async.api.EventContext;
import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.net.GroupID;
import com.tc.net.groups.AbstractGroupMessage;
import com.tc.net.groups.MessageID;
import com.tc.net.groups.NodeIDSerializer;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.util.Assert;
import com.tc.util.ObjectIDSet;

import java.io.IOException;

public class AADGCMessage extends AbstractGroupMessage implements EventContext {

  /**
   * Codes 0 to 11 pair each even request with the odd response after it; for example,
   * GC_PAUSE_REQUEST 6 is answered by GC_PAUSE_RESPONSE 7. From 12 on the pairing stops: 12 has no
   * response code, 13 and 14 pair again, and 15 to 17 stand alone.
   */
  public final static int      GC_INIT_REQUEST                   = 0;
  public final static int      GC_INIT_RESPONSE                  = 1;
  public final static int      GC_COLLECT_REQUEST                = 2;
  public final static int      GC_COLLECT_RESPONSE               = 3;
  public final static int      GC_RESCUE1_REQUEST                = 4;
  public final static int      GC_RESCUE1_RESPONSE               = 5;
  public final static int      GC_PAUSE_REQUEST                  = 6;
  public final static int      GC_PAUSE_RESPONSE                 = 7;
  public final static int      GC_RESCUE2_REQUEST                = 8;
  public final static int      GC_RESCUE2_RESPONSE               = 9;
  public final static int      GC_DELETE_REQUEST                 = 10;
  public final static int      GC_DELETE_RESPONSE                = 11;
  public final static int      GC_REMOTE_TRAVERSE_REQUEST        = 12;
  public final static int      GC_CURRENT_GARBAGE_COUNT_REQUEST  = 13;
  public final static int      GC_CURRENT_GARBAGE_COUNT_RESPONSE = 14;
  public final static int      GC_CANCEL_REQUEST                 = 15;
  public final static int      GC_FAILED_RESPONSE                = 16;
  public final static int      GC_DISABLED_RESPONSE              = 17;

  private GarbageCollectionID  gcID;
  private GroupID              groupIDFrom;
  /**
   * -1 marks the count as unset; both the getter and the setter test against it.
   */
  private int                  gcCandidates                      = -1;
  /**
   * Final and filled in place by setCollectReachableFrom or by deserialization; an empty set
   * counts as not yet set.
   */
  private final ObjectIDSet    collectReachableFrom              = new ObjectIDSet();
  private String               failedReason                      = "";

  /**
   * Passes -1, which matches none of the type constants; gcID and groupIDFrom stay null until
   * basicDeserializeFrom fills them.
   */
  public AADGCMessage() {
    super(-1);
  }

  public AADGCMessage(int messageType, GroupID messageOriginator, GarbageCollectionID gcID) {
    super(messageType);
    groupIDFrom = messageOriginator;
    this.gcID = gcID;
  }

  /**
   * Same as the constructor above, but also hands the MessageID of the request being answered to
   * the base class.
   */
  public AADGCMessage(int messageType, GroupID messageOriginator, GarbageCollectionID gcID, MessageID inResponseTo) {
    super(messageType, inResponseTo);
    groupIDFrom = messageOriginator;
    this.gcID = gcID;
  }

  /**
   * Reads in exactly the order basicSerializeTo writes: the gcID long and UUID string, the
   * originator node, the candidate count, the root set, then the failure text. The cast throws
   * ClassCastException if the serialized node is not a GroupID.
   */
  protected void basicDeserializeFrom(final TCByteBufferInput in) throws IOException {
    gcID = readGarbageCollectionId(in);
    NodeIDSerializer ns = new NodeIDSerializer();
    ns.deserializeFrom(in);
    groupIDFrom = (GroupID) ns.getNodeID();
    gcCandidates = in.readInt();
    collectReachableFrom.deserializeFrom(in);
    failedReason = in.readString();
  }

  /**
   * gcID must be set, since it is dereferenced here. An unset count goes out as -1 and so stays
   * unset on the receiving side.
   */
  protected void basicSerializeTo(final TCByteBufferOutput out) {
    out.writeLong(gcID.toLong());
    out.writeString(gcID.getUUID());
    NodeIDSerializer ns = new NodeIDSerializer(groupIDFrom);
    ns.serializeTo(out);
    out.writeInt(gcCandidates);
    collectReachableFrom.serializeTo(out);
    out.writeString(failedReason);
  }

  public GarbageCollectionID getGcID() {
    Assert.assertNotNull(gcID);
    return gcID;
  }

  /**
   * Throws rather than return -1, so a reader never mistakes an unset count for a real one.
   */
  public int getCurrentGCCandidates() {
    if (gcCandidates == -1) { throw new AssertionError("DGC candidates not set : " + gcCandidates); }
    return gcCandidates;
  }

  public GroupID getGroupFrom() {
    Assert.assertNotNull(groupIDFrom);
    return groupIDFrom;
  }

  /**
   * One-shot: a second call throws. Passing -1 leaves the count looking unset, so a later call is
   * still allowed and getCurrentGCCandidates still throws.
   */
  public void setGCCandidates(int initialGCCandidates) {
    if (gcCandidates != -1) { throw new AssertionError("DGC candidates already set : " + gcCandidates); }
    this.gcCandidates = initialGCCandidates;
  }

  /**
   * Callers get the set only through ObjectIDSet.unmodifiableObjectIDSet, never the field itself.
   */
  public ObjectIDSet getCollectReachableFrom() {
    return ObjectIDSet.unmodifiableObjectIDSet(collectReachableFrom);
  }

  /**
   * The guard tests for emptiness, so after adding an empty roots set a second call is still
   * accepted.
   */
  public void setCollectReachableFrom(ObjectIDSet roots) {
    if (!collectReachableFrom.isEmpty()) { throw new AssertionError("Collect reachable from already set : "
                                                                    + collectReachableFrom.toShortString()); }
    this.collectReachableFrom.addAll(roots);
  }

  /**
   * Mirrors the first two writes in basicSerializeTo: the iteration long, then the UUID string.
   */
  private GarbageCollectionID readGarbageCollectionId(TCByteBufferInput in) throws IOException {
    long iteration = in.readLong();
    String identifier = in.readString();
    return new GarbageCollectionID(iteration, identifier);
  }

  /**
   * Shared by failed and disabled responses; there is no guard, so a later call overwrites the
   * earlier text.
   */
  public void setFailedReason(String message) {
    failedReason = message;
  }

  public String getFailedReason() {
    return failedReason;
  }

  /**
   * Throws through getTypeString if the type is not one of the constants above.
   */
  public String toString() {
    return "AADGCMessage [ " + messageFrom() + ", type = " + getTypeString() + "]";
  }

  public String getTypeString() {
    return getTypeString(getType());
  }

  /**
   * Maps a code to its constant's name. Any other value, such as the -1 from the no-arg
   * constructor, throws AssertionError instead of returning a default.
   */
  public static String getTypeString(int type) {
    switch (type) {
      case GC_INIT_REQUEST:
        return "GC_INIT_REQUEST";
      case GC_INIT_RESPONSE:
        return "GC_INIT_RESPONSE";
      case GC_COLLECT_REQUEST:
        return "GC_COLLECT_REQUEST";
      case GC_COLLECT_RESPONSE:
        return "GC_COLLECT_RESPONSE";
      case GC_RESCUE1_REQUEST:
        return "GC_RESCUE1_REQUEST";
      case GC_RESCUE1_RESPONSE:
        return "GC_RESCUE1_RESPONSE";
      case GC_PAUSE_REQUEST:
        return "GC_PAUSE_REQUEST";
      case GC_PAUSE_RESPONSE:
        return "GC_PAUSE_RESPONSE";
      case GC_RESCUE2_REQUEST:
        return "GC_RESCUE2_REQUEST";
      case GC_RESCUE2_RESPONSE:
        return "GC_RESCUE2_RESPONSE";
      case GC_DELETE_REQUEST:
        return "GC_DELETE_REQUEST";
      case GC_DELETE_RESPONSE:
        return "GC_DELETE_RESPONSE";
      case GC_REMOTE_TRAVERSE_REQUEST:
        return "GC_REMOTE_TRAVERSE_REQUEST";
      case GC_CURRENT_GARBAGE_COUNT_REQUEST:
        return "GC_CURRENT_GARBAGE_COUNT_REQUEST";
      case GC_CURRENT_GARBAGE_COUNT_RESPONSE:
        return "GC_CURRENT_GARBAGE_COUNT_RESPONSE";
      case GC_CANCEL_REQUEST:
        return "GC_CANCEL_REQUEST";
      case GC_FAILED_RESPONSE:
        return "GC_FAILED_RESPONSE";
      case GC_DISABLED_RESPONSE:
        return "GC_DISABLED_RESPONSE";
      default:
        throw new AssertionError("Unknow Type ! : " + type);
    }
  }
}
