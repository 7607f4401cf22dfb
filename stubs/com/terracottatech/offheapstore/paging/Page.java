/* Replacement for the off-heap store library's Page: a slice of direct memory handed out by a page source. */
package com.terracottatech.offheapstore.paging;

import java.nio.ByteBuffer;

public class Page {
  private final ByteBuffer buffer;
  private final long       address;

  Page(ByteBuffer buffer, long address) {
    this.buffer = buffer;
    this.address = address;
  }

  /** The page's memory; use absolute access or a duplicate, as the buffer is shared. */
  public ByteBuffer asByteBuffer() {
    return buffer;
  }

  public int size() {
    return buffer.capacity();
  }

  long address() {
    return address;
  }
}
