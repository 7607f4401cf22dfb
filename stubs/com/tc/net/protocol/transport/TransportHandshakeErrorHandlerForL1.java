/* Stand-in for the host platform's TransportHandshakeErrorHandlerForL1: nothing is called on it here. */
package com.tc.net.protocol.transport;

public class TransportHandshakeErrorHandlerForL1 implements TransportHandshakeErrorHandler {
}
