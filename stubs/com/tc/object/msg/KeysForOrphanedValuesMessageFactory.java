/* Stand-in for the host platform's KeysForOrphanedValuesMessageFactory: nothing is called on it here. */
package com.tc.object.msg;

public interface KeysForOrphanedValuesMessageFactory {
}
