/* Stand-in for the host platform's DSOClientConfigHelper: nothing is called on it here. */
package com.tc.object.config;

public interface DSOClientConfigHelper {
}
