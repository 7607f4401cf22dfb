/* Stand-in for the host platform's PrettyPrintable. */
package com.tc.text;

public interface PrettyPrintable {
  PrettyPrinter prettyPrint(PrettyPrinter out);
}
