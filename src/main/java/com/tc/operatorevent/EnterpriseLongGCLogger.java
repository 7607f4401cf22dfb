/*
 * The long garbage collection logger of the client for several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.operatorevent;

import com.tc.runtime.logging.LongGCLogger;

public class EnterpriseLongGCLogger extends LongGCLogger {
  public EnterpriseLongGCLogger(final long gcTimeout) {
    super(gcTimeout);
  }
}
