/*
 * Routes each incoming distributed garbage collection message from the event stage to the
 * server-side collector manager, choosing the manager call by the message's type. Most request
 * types pass on the collection id, the message id and the sending group. The remote traverse
 * request passes the collection id and the reachable set it carries, and the cancel request passes
 * only the collection id. A context that is not an AADGCMessage is rejected with an AssertionError
 * instead of being ignored.
 */
package com.tc.objectserver.dgc.aa.handler;

import com.tc.async.api.AbstractEventHandler;
import com.tc.async.api.EventContext;
import com.tc.objectserver.dgc.aa.api.ServerGarbageCollectorManager;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;

public class AADGCMessageEventHandler extends AbstractEventHandler {

  private final ServerGarbageCollectorManager serverGarbageCollectorManager;

  public AADGCMessageEventHandler(final ServerGarbageCollectorManager serverGarbageCollectorManager) {
    // The manager receives every dispatched request; this handler keeps no state of its own.
    this.serverGarbageCollectorManager = serverGarbageCollectorManager;
  }

  @Override
  public void handleEvent(final EventContext context) {
    if (context instanceof AADGCMessage) {
      final AADGCMessage msg = (AADGCMessage) context;
      // Only the request types below are recognised. Any other value throws, so a new type needs a
      // case here.
      switch (msg.getType()) {
        case AADGCMessage.GC_INIT_REQUEST:
          serverGarbageCollectorManager.init(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_COLLECT_REQUEST:
          serverGarbageCollectorManager.collect(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_RESCUE1_REQUEST:
          serverGarbageCollectorManager.rescue1(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_PAUSE_REQUEST:
          serverGarbageCollectorManager.pause(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_RESCUE2_REQUEST:
          serverGarbageCollectorManager.rescue2(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_DELETE_REQUEST:
          serverGarbageCollectorManager.deleteGarbage(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_REMOTE_TRAVERSE_REQUEST:
          // A traverse request hands on no message id or sender group, only the collection id and
          // the objects to collect reachability from.
          serverGarbageCollectorManager.incomingRequest(msg.getGcID(), msg.getCollectReachableFrom());
          break;
        case AADGCMessage.GC_CURRENT_GARBAGE_COUNT_REQUEST:
          serverGarbageCollectorManager.sendCurrentGarbageCount(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case AADGCMessage.GC_CANCEL_REQUEST:
          // Cancelling needs only the collection id, so the message id and sender group are not
          // read here.
          serverGarbageCollectorManager.cancelGCCycle(msg.getGcID());
          break;
        default:
          throw new AssertionError("Unknown type : " + msg.getType());
      }
    } else {
      throw new AssertionError("Invalid Message for ActiveActiveDGCMessageHandler : " + context.getClass());
    }
  }

}
