/* Stand-in for the host platform's ClientHandshakeManager: nothing is called on it here. */
package com.tc.object.handshakemanager;

public interface ClientHandshakeManager {
}
