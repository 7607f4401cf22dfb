/* Stand-in for the host platform's TCObjectFactory: nothing is called on it here. */
package com.tc.object;

public interface TCObjectFactory {
}
