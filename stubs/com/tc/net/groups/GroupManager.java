/*
 * Stand-in for the host platform's active-server GroupManager, in one process. Each message is
 * written with serializeTo and read into a fresh instance with deserializeFrom, then handled on the
 * sender's thread: an answer (inResponseTo set) completes the sender's GroupResponse, any other
 * message goes to the sink routed for its class. sendAll reaches every active server, this one too.
 */
package com.tc.net.groups;

import com.tc.async.api.EventContext;
import com.tc.async.api.Sink;
import com.tc.exception.TCRuntimeException;
import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.logging.TCLogger;
import com.tc.logging.TCLogging;
import com.tc.net.NodeID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupManager {
  private static final TCLogger                logger    = TCLogging.getLogger(GroupManager.class);

  private final NodeID                         localNodeID;
  private final Map<NodeID, GroupManager>      members   = new ConcurrentHashMap<NodeID, GroupManager>();
  private final Map<Class, Sink>               routes    = new ConcurrentHashMap<Class, Sink>();
  private final Map<MessageID, GroupResponse>  waiting   = new ConcurrentHashMap<MessageID, GroupResponse>();
  private final List<GroupEventsListener>      listeners = new CopyOnWriteArrayList<GroupEventsListener>();

  public GroupManager(NodeID localNodeID) {
    this.localNodeID = localNodeID;
    members.put(localNodeID, this);
  }

  public void routeMessages(Class messageClass, Sink sink) {
    routes.put(messageClass, sink);
  }

  public void registerForGroupEvents(GroupEventsListener listener) {
    listeners.add(listener);
  }

  /** Connects the two servers; each side's listeners hear of the other. */
  public void join(GroupManager other) {
    members.put(other.localNodeID, other);
    other.members.put(localNodeID, this);
    fireJoined(other.localNodeID);
    other.fireJoined(localNodeID);
  }

  /** This server goes away: it and every other server hear that they lost each other. */
  public void leave() {
    for (GroupManager other : new ArrayList<GroupManager>(members.values())) {
      if (other == this) continue;
      members.remove(other.localNodeID);
      other.members.remove(localNodeID);
      other.fireLeft(localNodeID);
      fireLeft(other.localNodeID);
    }
  }

  public void sendTo(NodeID nodeID, GroupMessage msg) throws GroupException {
    GroupManager member = members.get(nodeID);
    if (member == null) { throw new GroupException(nodeID + " is not connected to " + localNodeID); }
    member.receive(localNodeID, msg);
  }

  public void sendAll(GroupMessage msg) {
    for (GroupManager member : new ArrayList<GroupManager>(members.values())) {
      member.receive(localNodeID, msg);
    }
  }

  /** A server that leaves while the request goes round fails it. */
  public GroupResponse sendAllAndWaitForResponse(GroupMessage msg) throws GroupException {
    GroupResponse response = new GroupResponse();
    waiting.put(msg.getMessageID(), response);
    try {
      for (NodeID nodeID : new ArrayList<NodeID>(members.keySet())) {
        sendTo(nodeID, msg);
      }
    } finally {
      waiting.remove(msg.getMessageID());
    }
    return response;
  }

  private void receive(NodeID from, GroupMessage msg) {
    TCByteBufferOutput out = new TCByteBufferOutput();
    msg.serializeTo(out);
    GroupMessage copy;
    try {
      copy = msg.getClass().newInstance();
      copy.deserializeFrom(new TCByteBufferInput(out.toArray()));
    } catch (Exception e) {
      throw new TCRuntimeException(e);
    }
    copy.setMessageOrginator(from);
    if (copy.inResponseTo().isNull()) {
      routes.get(copy.getClass()).add((EventContext) copy);
    } else {
      GroupResponse response = waiting.get(copy.inResponseTo());
      if (response != null) {
        response.addResponse(copy);
      } else {
        logger.warn("Dropped an answer nobody waits for: " + copy);
      }
    }
  }

  private void fireJoined(NodeID nodeID) {
    for (GroupEventsListener listener : listeners) {
      listener.nodeJoined(nodeID);
    }
  }

  private void fireLeft(NodeID nodeID) {
    for (GroupEventsListener listener : listeners) {
      listener.nodeLeft(nodeID);
    }
  }
}
