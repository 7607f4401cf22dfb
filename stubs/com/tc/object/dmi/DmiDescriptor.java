/* Stand-in for the host platform's DmiDescriptor: nothing is called on it here. */
package com.tc.object.dmi;

public interface DmiDescriptor {
}
