/* Stand-in for the host platform's ClientTransactionBatchWriter: only its member type the builder names. */
package com.tc.object.tx;

public class ClientTransactionBatchWriter {
  public static class FoldingConfig {
    //
  }
}
