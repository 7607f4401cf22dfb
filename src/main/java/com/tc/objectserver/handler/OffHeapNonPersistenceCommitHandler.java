package com.tc.objectserver.handler;

import com.tc.async.api.AbstractEventHandler;
import com.tc.async.api.EventContext;
import com.tc.objectserver.context.OffHeapNonPersistenceCommitContext;

/**
 * The commit stage's handler: writes the evicted entries that a context's commit manager holds.
 */
public class OffHeapNonPersistenceCommitHandler extends AbstractEventHandler {
  @Override
  public void handleEvent(EventContext context) {
    ((OffHeapNonPersistenceCommitContext) context).getCommitManager().commitEvictedEntries();
  }
}
