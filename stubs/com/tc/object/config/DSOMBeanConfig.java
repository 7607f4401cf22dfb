/* Stand-in for the host platform's DSOMBeanConfig: nothing is called on it here. */
package com.tc.object.config;

public interface DSOMBeanConfig {
}
