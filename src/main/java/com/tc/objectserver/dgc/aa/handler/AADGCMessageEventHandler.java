package com.tc.objectserver.dgc.aa.handler;

import com.tc.async.api.AbstractEventHandler;
import com.tc.async.api.EventContext;
import com.tc.objectserver.dgc.aa.api.ServerGarbageCollectorManager;
import com.tc.objectserver.dgc.aa.msg.AADGCMessage;

public class AADGCMessageEventHandler extends AbstractEventHandler {

  private final ServerGarbageCollectorManager serverGarbageCollectorManager;

  public AADGCMessageEventHandler(final ServerGarbageCollectorManager serverGarbageCollectorManager) {
    this.serverGarbageCollectorManager = serverGarbageCollectorManager;
  }

  @Override
  public void handleEvent(final EventContext context) {
    // Only AADGCMessage is accepted; any other context type fails with an AssertionError rather
    // than being dropped.
    if (context instanceof AADGCMessage) {
      final AADGCMessage msg = (AADGCMessage) context;
      // Recognised types are 0, 2, 4, 6, 8, 10, 12, 13 and 15. Any other value throws, so a new
      // type needs a case here.
      switch (msg.getType()) {
        case 0:
          serverGarbageCollectorManager.init(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 2:
          serverGarbageCollectorManager.collect(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 4:
          serverGarbageCollectorManager.rescue1(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 6:
          serverGarbageCollectorManager.pause(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 8:
          serverGarbageCollectorManager.rescue2(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 10:
          serverGarbageCollectorManager.deleteGarbage(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 12:
          // Unlike the phase messages, this passes the reachable set and no message ID or sender
          // group.
          serverGarbageCollectorManager.incomingRequest(msg.getGcID(), msg.getCollectReachableFrom());
          break;
        case 13:
          serverGarbageCollectorManager.sendCurrentGarbageCount(msg.getGcID(), msg.getMessageID(), msg.getGroupFrom());
          break;
        case 15:
          // Cancel needs only the GC ID; no reply target is passed.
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
