/* Stand-in for the host platform's PrettyPrinter: prints to a writer. */
package com.tc.text;

import java.io.PrintWriter;
import java.io.Writer;

public class PrettyPrinter {
  private final PrintWriter out;

  public PrettyPrinter(Writer out) {
    this.out = new PrintWriter(out);
  }

  public PrettyPrinter print(Object o) {
    out.print(o);
    return this;
  }

  public PrettyPrinter flush() {
    out.flush();
    return this;
  }
}
