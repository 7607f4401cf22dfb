/* Stand-in for the host platform's EventContext: what a sink carries to its handler. */
package com.tc.async.api;

public interface EventContext {
}
