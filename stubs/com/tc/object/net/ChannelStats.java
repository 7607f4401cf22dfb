/* Stand-in for the host platform's ChannelStats: only passed to the server context. */
package com.tc.object.net;

public interface ChannelStats {
}
