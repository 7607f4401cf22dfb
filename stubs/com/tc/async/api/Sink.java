/* Stand-in for the host platform's Sink: the entry of a stage. */
package com.tc.async.api;

public interface Sink {
  void add(EventContext context);

  /** Like add, but the context may be dropped while the stage is busy. */
  boolean addLossy(EventContext context);
}
