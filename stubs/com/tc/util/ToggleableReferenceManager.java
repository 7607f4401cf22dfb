/* Stand-in for the host platform's ToggleableReferenceManager: nothing is called on it here. */
package com.tc.util;

public interface ToggleableReferenceManager {
}
