/* Stand-in for the host platform's ConnectionIDFactory: nothing is called on it here. */
package com.tc.net.protocol.transport;

public interface ConnectionIDFactory {
}
