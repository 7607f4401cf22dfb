/* Stand-in for the host platform's AbstractEventHandler: what a stage runs for each context. */
package com.tc.async.api;

public abstract class AbstractEventHandler {
  public abstract void handleEvent(EventContext context);
}
