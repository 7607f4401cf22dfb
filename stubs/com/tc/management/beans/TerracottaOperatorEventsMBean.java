/* Stand-in for the host platform's operator events bean: a callback that takes operator events. */
package com.tc.management.beans;

import com.tc.operatorevent.OperatorEventCallback;

public interface TerracottaOperatorEventsMBean extends OperatorEventCallback {
}
