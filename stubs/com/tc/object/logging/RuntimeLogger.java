/* Stand-in for the host platform's RuntimeLogger: nothing is called on it here. */
package com.tc.object.logging;

public interface RuntimeLogger {
}
