/* Stand-in for the host platform's TCObject: nothing is called on it here. */
package com.tc.object;

public interface TCObject {
}
