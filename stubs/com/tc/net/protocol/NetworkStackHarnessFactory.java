/* Stand-in for the host platform's NetworkStackHarnessFactory: nothing is called on it here. */
package com.tc.net.protocol;

public interface NetworkStackHarnessFactory {
}
