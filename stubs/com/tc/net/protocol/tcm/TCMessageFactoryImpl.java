/* Stand-in for the host platform's TCMessageFactoryImpl: maps each message type to its class or factory, the last one given. */
package com.tc.net.protocol.tcm;

import com.tc.object.session.SessionProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TCMessageFactoryImpl implements TCMessageFactory {
  private final Map<TCMessageType, Object> mappings = new ConcurrentHashMap<TCMessageType, Object>();

  public TCMessageFactoryImpl(SessionProvider sessionProvider, MessageMonitor monitor) {
    //
  }

  public void addClassMapping(TCMessageType type, Class msgClass) {
    mappings.put(type, msgClass);
  }

  public void addClassMapping(TCMessageType type, GeneratedMessageFactory messageFactory) {
    mappings.put(type, messageFactory);
  }
}
