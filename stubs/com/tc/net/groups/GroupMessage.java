/* Stand-in for the host platform's GroupMessage: what the group manager needs of a message it carries. */
package com.tc.net.groups;

import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.net.NodeID;

import java.io.IOException;

public interface GroupMessage {
  MessageID getMessageID();

  /** The request this message answers, or MessageID.NULL_ID. */
  MessageID inResponseTo();

  void setMessageOrginator(NodeID n);

  void serializeTo(TCByteBufferOutput out);

  void deserializeFrom(TCByteBufferInput in) throws IOException;
}
