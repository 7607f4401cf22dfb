/* Stand-in for the host platform's PostInit: a component the host hands the ConfigurationContext after building it. */
package com.tc.async.api;

public interface PostInit {
}
