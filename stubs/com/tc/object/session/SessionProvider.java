/* Stand-in for the host platform's SessionProvider: nothing is called on it here. */
package com.tc.object.session;

public interface SessionProvider {
}
