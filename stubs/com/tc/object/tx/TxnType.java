/* Stand-in for the host platform's TxnType: nothing is called on it here. */
package com.tc.object.tx;

public class TxnType {
}
