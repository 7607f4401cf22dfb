/* Stand-in for the host platform's TCMessageFactory: what each message type is built from. */
package com.tc.net.protocol.tcm;

public interface TCMessageFactory {
  void addClassMapping(TCMessageType type, Class msgClass);

  void addClassMapping(TCMessageType type, GeneratedMessageFactory messageFactory);
}
