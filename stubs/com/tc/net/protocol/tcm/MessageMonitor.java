/* Stand-in for the host platform's MessageMonitor: nothing is called on it here. */
package com.tc.net.protocol.tcm;

public interface MessageMonitor {
}
