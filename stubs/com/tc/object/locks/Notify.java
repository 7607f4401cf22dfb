/* Stand-in for the host platform's Notify: nothing is called on it here. */
package com.tc.object.locks;

public class Notify {
}
