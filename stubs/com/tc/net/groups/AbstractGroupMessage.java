/* Stand-in for the host platform's AbstractGroupMessage: type, message ID and the ID it answers travel ahead of the subclass's own fields. */
package com.tc.net.groups;

import com.tc.io.TCByteBufferInput;
import com.tc.io.TCByteBufferOutput;
import com.tc.net.NodeID;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractGroupMessage implements GroupMessage {
  private static final AtomicLong nextID = new AtomicLong();

  private int                      type;
  private MessageID                messageID;
  private MessageID                requestID;
  private NodeID                   messageFrom;

  protected AbstractGroupMessage(int type) {
    this(type, MessageID.NULL_ID);
  }

  protected AbstractGroupMessage(int type, MessageID requestID) {
    this.type = type;
    this.requestID = requestID;
    this.messageID = new MessageID(nextID.getAndIncrement());
  }

  public int getType() {
    return type;
  }

  public MessageID getMessageID() {
    return messageID;
  }

  public MessageID inResponseTo() {
    return requestID;
  }

  public NodeID messageFrom() {
    return messageFrom;
  }

  public void setMessageOrginator(NodeID n) {
    messageFrom = n;
  }

  public void serializeTo(TCByteBufferOutput out) {
    out.writeInt(type);
    out.writeLong(messageID.toLong());
    out.writeLong(requestID.toLong());
    basicSerializeTo(out);
  }

  public void deserializeFrom(TCByteBufferInput in) throws IOException {
    type = in.readInt();
    messageID = new MessageID(in.readLong());
    requestID = new MessageID(in.readLong());
    basicDeserializeFrom(in);
  }

  protected abstract void basicSerializeTo(TCByteBufferOutput out);

  protected abstract void basicDeserializeFrom(TCByteBufferInput in) throws IOException;
}
