/* Stand-in for the host platform's LockID: nothing is called on it here. */
package com.tc.object.locks;

public interface LockID {
}
