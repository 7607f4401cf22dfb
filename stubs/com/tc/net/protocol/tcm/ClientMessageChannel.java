/* Stand-in for the host platform's ClientMessageChannel: nothing is called on it here. */
package com.tc.net.protocol.tcm;

public interface ClientMessageChannel {
}
