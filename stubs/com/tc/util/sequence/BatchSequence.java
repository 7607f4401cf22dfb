/* Stand-in for the host platform's BatchSequence: the provider it draws batches from, and its batch size. */
package com.tc.util.sequence;

public class BatchSequence {
  private final BatchSequenceProvider provider;
  private final int                   batchSize;

  public BatchSequence(BatchSequenceProvider provider, int batchSize) {
    this.provider = provider;
    this.batchSize = batchSize;
  }

  public BatchSequenceProvider getProvider() {
    return provider;
  }

  public int getBatchSize() {
    return batchSize;
  }
}
