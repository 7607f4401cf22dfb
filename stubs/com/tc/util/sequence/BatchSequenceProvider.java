/* Stand-in for the host platform's BatchSequenceProvider: nothing is called on it here. */
package com.tc.util.sequence;

public interface BatchSequenceProvider {
}
