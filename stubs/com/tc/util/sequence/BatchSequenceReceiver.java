/* Stand-in for the host platform's BatchSequenceReceiver: nothing is called on it here. */
package com.tc.util.sequence;

public interface BatchSequenceReceiver {
}
