/* Stand-in for the host platform's ServerClientHandshakeManager: only passed to the server context. */
package com.tc.objectserver.handshakemanager;

public interface ServerClientHandshakeManager {
}
