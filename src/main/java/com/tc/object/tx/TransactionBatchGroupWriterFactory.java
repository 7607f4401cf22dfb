/*
 * Makes the transaction batch writers of the client for several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object.tx;

import com.tc.net.protocol.tcm.TCMessageFactory;
import com.tc.object.dna.api.DNAEncodingInternal;

public class TransactionBatchGroupWriterFactory implements TransactionBatchFactory {
  public TransactionBatchGroupWriterFactory(final TCMessageFactory commitTransactionMessageFactory,
                                            final DNAEncodingInternal encoding,
                                            final ClientTransactionBatchWriter.FoldingConfig foldingConfig) {
    //
  }
}
