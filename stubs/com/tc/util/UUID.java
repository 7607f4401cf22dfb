/* Stand-in for the host platform's UUID: a random one. */
package com.tc.util;

public class UUID {
  private final java.util.UUID uuid = java.util.UUID.randomUUID();

  public static UUID getUUID() {
    return new UUID();
  }

  public String toString() {
    return uuid.toString();
  }
}
