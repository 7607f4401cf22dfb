/* Stand-in for the host platform's TCMessageFactoryImpl: takes the message mappings and keeps none. */
package com.tc.net.protocol.tcm;

import com.tc.object.session.SessionProvider;

public class TCMessageFactoryImpl implements TCMessageFactory {
  public TCMessageFactoryImpl(SessionProvider sessionProvider, MessageMonitor monitor) {
    //
  }

  public void addClassMapping(TCMessageType type, Class msgClass) {
    //
  }

  public void addClassMapping(TCMessageType type, GeneratedMessageFactory messageFactory) {
    //
  }
}
