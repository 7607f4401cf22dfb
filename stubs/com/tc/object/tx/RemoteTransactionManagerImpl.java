/* Stand-in for the host platform's RemoteTransactionManagerImpl: nothing is called on it here. */
package com.tc.object.tx;

public class RemoteTransactionManagerImpl {
}
