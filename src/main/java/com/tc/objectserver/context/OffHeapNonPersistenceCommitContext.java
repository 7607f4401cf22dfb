package com.tc.objectserver.context;

import com.tc.async.api.EventContext;

/**
 * Asks the commit stage to write the pending evicted entries of one commit manager.
 */
public class OffHeapNonPersistenceCommitContext implements EventContext {
  private final OffHeapEvictedEntriesCommitManager commitManager;

  public OffHeapNonPersistenceCommitContext(OffHeapEvictedEntriesCommitManager commitManager) {
    this.commitManager = commitManager;
  }

  public OffHeapEvictedEntriesCommitManager getCommitManager() {
    return commitManager;
  }
}
