/* Stand-in for the host platform's SessionManager: nothing is called on it here. */
package com.tc.object.session;

public interface SessionManager {
}
