/* Stand-in for the host platform's MBeanSpec: nothing is called on it here. */
package com.tc.object.config;

public interface MBeanSpec {
}
