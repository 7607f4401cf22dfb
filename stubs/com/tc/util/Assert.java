/* Stand-in for the host platform's Assert: checks that fail with an AssertionError. */
package com.tc.util;

public class Assert {
  public static void assertTrue(boolean expr) {
    if (!expr) { throw new AssertionError("Assertion failed"); }
  }

  public static void assertFalse(boolean expr) {
    assertTrue(!expr);
  }

  public static void assertNotNull(Object o) {
    if (o == null) { throw new AssertionError("Object is null"); }
  }
}
