/* Stand-in for the host platform's TCClassFactory: nothing is called on it here. */
package com.tc.object;

public interface TCClassFactory {
}
