/* Stand-in for the host platform's ClientGlobalTransactionManager: nothing is called on it here. */
package com.tc.object.gtx;

public interface ClientGlobalTransactionManager {
}
