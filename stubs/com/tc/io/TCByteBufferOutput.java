/* Stand-in for the host platform's TCByteBufferOutput: writes into a growing byte array. */
package com.tc.io;

import com.tc.exception.TCRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TCByteBufferOutput {
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final DataOutputStream      out   = new DataOutputStream(bytes);

  public void writeInt(int value) {
    try {
      out.writeInt(value);
    } catch (IOException e) {
      throw new TCRuntimeException(e);
    }
  }

  public void writeLong(long value) {
    try {
      out.writeLong(value);
    } catch (IOException e) {
      throw new TCRuntimeException(e);
    }
  }

  /** A null string is written as a flag alone. */
  public void writeString(String value) {
    try {
      out.writeBoolean(value == null);
      if (value != null) {
        out.writeUTF(value);
      }
    } catch (IOException e) {
      throw new TCRuntimeException(e);
    }
  }

  public byte[] toArray() {
    return bytes.toByteArray();
  }
}
