/* Stand-in for the host platform's TCMessageType: nothing is called on it here. */
package com.tc.net.protocol.tcm;

public class TCMessageType {
}
