/* Stand-in for the host platform's ThreadIDManager: nothing is called on it here. */
package com.tc.util.runtime;

public interface ThreadIDManager {
}
