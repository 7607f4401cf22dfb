/* Stand-in for the host platform's ClientStateManager: only passed to the server context. */
package com.tc.objectserver.l1.api;

public interface ClientStateManager {
}
