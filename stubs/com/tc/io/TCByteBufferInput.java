/* Stand-in for the host platform's TCByteBufferInput: reads back what TCByteBufferOutput wrote. */
package com.tc.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TCByteBufferInput {
  private final DataInputStream in;

  public TCByteBufferInput(byte[] bytes) {
    in = new DataInputStream(new ByteArrayInputStream(bytes));
  }

  public int readInt() throws IOException {
    return in.readInt();
  }

  public long readLong() throws IOException {
    return in.readLong();
  }

  public String readString() throws IOException {
    return in.readBoolean() ? null : in.readUTF();
  }
}
