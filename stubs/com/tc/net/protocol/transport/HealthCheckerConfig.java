/* Stand-in for the host platform's HealthCheckerConfig: nothing is called on it here. */
package com.tc.net.protocol.transport;

public interface HealthCheckerConfig {
}
