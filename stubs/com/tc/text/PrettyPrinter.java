/* Stand-in for the host platform's PrettyPrinter: nothing here reads what is printed, so print and flush do nothing. */
package com.tc.text;

public class PrettyPrinter {
  public PrettyPrinter print(Object o) {
    return this;
  }

  public PrettyPrinter flush() {
    return this;
  }
}
