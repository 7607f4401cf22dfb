/* Stand-in for the host platform's DSOChannelManager: only passed to the server context. */
package com.tc.object.net;

public interface DSOChannelManager {
}
