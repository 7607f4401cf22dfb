/* Stand-in for the host platform's InstrumentationLogger: nothing is called on it here. */
package com.tc.object.logging;

public interface InstrumentationLogger {
}
