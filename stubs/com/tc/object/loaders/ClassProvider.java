/* Stand-in for the host platform's ClassProvider: nothing is called on it here. */
package com.tc.object.loaders;

public interface ClassProvider {
}
