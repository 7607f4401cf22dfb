/* Stand-in for the host platform's ClientHandshakeCallback: nothing is called on it here. */
package com.tc.object.handshakemanager;

public interface ClientHandshakeCallback {
}
