/* Stand-in for the host platform's Manager: nothing is called on it here. */
package com.tc.object.bytecode;

public interface Manager {
}
