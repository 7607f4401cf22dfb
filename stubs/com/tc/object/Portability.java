/* Stand-in for the host platform's Portability: nothing is called on it here. */
package com.tc.object;

public interface Portability {
}
