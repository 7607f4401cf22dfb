/*
 * Declares one creator per step of the garbage collection message exchange, each returning an
 * AADGCMessage tagged with the sending group and the cycle ID. Request creators take only those
 * two values. Response creators also take the MessageID of the request being answered. A few
 * creators add a payload: a candidate count, the roots to traverse from, or a failure text.
 */
package com.tc.objectserver.dgc.aa.msg;

import com.tc.net.GroupID;
import com.tc.net.groups.MessageID;
import com.tc.objectserver.core.impl.GarbageCollectionID;
import com.tc.util.ObjectIDSet;

public interface GarbageCollectionMessageFactory {

  AADGCMessage createInitRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  /**
   * numOfGcCandidates is stored once on the message and read back with getCurrentGCCandidates.
   */
  AADGCMessage createInitResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                         MessageID inResponseTo, int numOfGcCandidates);

  AADGCMessage createCollectRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  AADGCMessage createCollectResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                            MessageID inResponseTo);

  AADGCMessage createRescue1RequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  AADGCMessage createRescue1ResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                            MessageID inResponseTo);

  AADGCMessage createPauseRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  AADGCMessage createPauseResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                          MessageID inResponseTo);

  AADGCMessage createRescue2RequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  AADGCMessage createRescue2ResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                            MessageID inResponseTo);

  AADGCMessage createCurrentGarbageCountRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  /**
   * Carries a count the same way the init response does.
   */
  AADGCMessage createCurrentGarbageCountResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                        MessageID inResponseTo, int numOfGcCandidates);

  AADGCMessage createDeleteRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  AADGCMessage createDeleteResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                           MessageID inResponseTo);

  /**
   * collectRoots becomes the message's reachable-from set; there is no matching response creator.
   */
  AADGCMessage createRemoteTraverseRequestMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                  ObjectIDSet collectRoots);

  /**
   * Builds a cancel request, for which no response type exists.
   */
  AADGCMessage createCancelCycleMessage(GroupID messageOriginator, GarbageCollectionID gcID);

  AADGCMessage createFailedResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                           MessageID inResponseTo, String message);

  /**
   * The text goes into the same failure-reason field the failed response uses.
   */
  AADGCMessage createDGCDisabledResponseMessage(GroupID messageOriginator, GarbageCollectionID gcID,
                                                MessageID inResponseTo, String message);

}
