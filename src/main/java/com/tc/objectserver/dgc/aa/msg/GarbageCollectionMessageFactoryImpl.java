/*
 * Builds every AADGCMessage kind through two private helpers: one for requests, and one for
 * replies that carry the MessageID they answer. Creators with a payload build the plain message
 * first and then call its one-shot setter, which succeeds because the message is new. Each helper
 * passes the originator both to the constructor and to the inherited setMessageOrginator, so both
 * receive the same GroupID.
 */
package com.tc.objectserver.dgc.aa.msg;

import com.tc.net.GroupID;
import com.tc.net.groups.MessageID;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.util.ObjectIDSet;

public class GarbageCollectionMessageFactoryImpl implements GarbageCollectionMessageFactory {

  /**
   * The plain creators below differ only in the type constant they pass, for example
   * GC_INIT_REQUEST, which is 0, here.
   */
  public AADGCMessage createInitRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_INIT_REQUEST, messageOriginator, gcID);
  }

  /**
   * Sets the count after construction. On a fresh message gcCandidates is still -1, so
   * setGCCandidates cannot hit its already-set check.
   */
  public AADGCMessage createInitResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                MessageID inResponseTo, int numOfGcCandidates) {
    AADGCMessage initResponseMessage = getMessageFromType(AADGCMessage.GC_INIT_RESPONSE, messageOriginator, gcID,
                                                          inResponseTo);
    initResponseMessage.setGCCandidates(numOfGcCandidates);
    return initResponseMessage;
  }

  public AADGCMessage createCollectRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_COLLECT_REQUEST, messageOriginator, gcID);
  }

  public AADGCMessage createCollectResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                   MessageID inResponseTo) {
    return getMessageFromType(AADGCMessage.GC_COLLECT_RESPONSE, messageOriginator, gcID, inResponseTo);
  }

  public AADGCMessage createRescue1RequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_RESCUE1_REQUEST, messageOriginator, gcID);
  }

  public AADGCMessage createRescue1ResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                   MessageID inResponseTo) {
    return getMessageFromType(AADGCMessage.GC_RESCUE1_RESPONSE, messageOriginator, gcID, inResponseTo);
  }

  public AADGCMessage createPauseRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_PAUSE_REQUEST, messageOriginator, gcID);
  }

  public AADGCMessage createPauseResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                 MessageID inResponseTo) {
    return getMessageFromType(AADGCMessage.GC_PAUSE_RESPONSE, messageOriginator, gcID, inResponseTo);
  }

  public AADGCMessage createRescue2RequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_RESCUE2_REQUEST, messageOriginator, gcID);
  }

  public AADGCMessage createRescue2ResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                   MessageID inResponseTo) {
    return getMessageFromType(AADGCMessage.GC_RESCUE2_RESPONSE, messageOriginator, gcID, inResponseTo);
  }

  public AADGCMessage createCurrentGarbageCountRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_CURRENT_GARBAGE_COUNT_REQUEST, messageOriginator, gcID);
  }

  /**
   * Same pattern as the init response, with type GC_CURRENT_GARBAGE_COUNT_RESPONSE (14) instead of
   * GC_INIT_RESPONSE (1).
   */
  public AADGCMessage createCurrentGarbageCountResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                               MessageID inResponseTo, int numOfGcCandidates) {
    AADGCMessage currentGarbageCountResponseMessage = getMessageFromType(AADGCMessage.GC_CURRENT_GARBAGE_COUNT_RESPONSE,
                                                                         messageOriginator, gcID, inResponseTo);
    currentGarbageCountResponseMessage.setGCCandidates(numOfGcCandidates);
    return currentGarbageCountResponseMessage;
  }

  public AADGCMessage createDeleteRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_DELETE_REQUEST, messageOriginator, gcID);
  }

  public AADGCMessage createDeleteResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                  MessageID inResponseTo) {
    return getMessageFromType(AADGCMessage.GC_DELETE_RESPONSE, messageOriginator, gcID, inResponseTo);
  }

  /**
   * Builds a request with no inResponseTo, then fills in the roots. The message gets a new
   * ObjectIDSet built from collectRoots rather than the caller's object, and
   * setCollectReachableFrom adds its elements into the message's own set.
   */
  public AADGCMessage createRemoteTraverseRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                         ObjectIDSet collectRoots) {
    AADGCMessage remoteTraverseRequestMessage = getMessageFromType(AADGCMessage.GC_REMOTE_TRAVERSE_REQUEST,
                                                                   messageOriginator, gcID);
    remoteTraverseRequestMessage.setCollectReachableFrom(new ObjectIDSet(collectRoots));
    return remoteTraverseRequestMessage;
  }

  /**
   * Maps to GC_CANCEL_REQUEST (15), a request type built without a response link.
   */
  public AADGCMessage createCancelCycleMessage(GroupID messageOriginator, GarbageCollectionID gcID) {
    return getMessageFromType(AADGCMessage.GC_CANCEL_REQUEST, messageOriginator, gcID);
  }

  /**
   * The text lands in failedReason; without this call the field keeps its initial value.
   */
  public AADGCMessage createFailedResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                  MessageID inResponseTo, String message) {
    AADGCMessage failedMessage = getMessageFromType(AADGCMessage.GC_FAILED_RESPONSE, messageOriginator, gcID,
                                                    inResponseTo);
    failedMessage.setFailedReason(message);
    return failedMessage;
  }

  /**
   * Identical to createFailedResponseMessage except for type GC_DISABLED_RESPONSE (17). A receiver
   * can tell the two apart only by type, since the text uses the same field.
   */
  public AADGCMessage createDGCDisabledResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                       MessageID inResponseTo, String message) {
    AADGCMessage dgcDisabledMessage = getMessageFromType(AADGCMessage.GC_DISABLED_RESPONSE, messageOriginator, gcID,
                                                         inResponseTo);
    dgcDisabledMessage.setFailedReason(message);
    return dgcDisabledMessage;
  }

  /**
   * Request helper: the constructor stores the originator as groupIDFrom, and setMessageOrginator
   * hands the same GroupID to the base class.
   */
  private AADGCMessage getMessageFromType(int messageType, GroupID messageOriginator, GarbageCollectionID gcID) {
    AADGCMessage gcMessage = new AADGCMessage(messageType, messageOriginator, gcID);
    gcMessage.setMessageOrginator(messageOriginator);
    return gcMessage;
  }

  /**
   * Reply helper: same as above, but the four-argument constructor also passes inResponseTo to the
   * base class.
   */
  private AADGCMessage getMessageFromType(int messageType, GroupID messageOriginator, GarbageCollectionID gcID,
                                          MessageID inResponseTo) {
    AADGCMessage gcMessage = new AADGCMessage(messageType, messageOriginator, gcID, inResponseTo);
    gcMessage.setMessageOrginator(messageOriginator);
    return gcMessage;
  }
}
