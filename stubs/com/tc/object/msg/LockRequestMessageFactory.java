/* Stand-in for the host platform's LockRequestMessageFactory: nothing is called on it here. */
package com.tc.object.msg;

public interface LockRequestMessageFactory {
}
