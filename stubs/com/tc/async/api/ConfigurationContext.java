/* Stand-in for the host platform's ConfigurationContext: the context a component reads its collaborators from; nothing here reads one. */
package com.tc.async.api;

public interface ConfigurationContext {
}
