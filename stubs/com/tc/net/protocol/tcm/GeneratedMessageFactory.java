/* Stand-in for the host platform's GeneratedMessageFactory: nothing is called on it here. */
package com.tc.net.protocol.tcm;

public interface GeneratedMessageFactory {
}
