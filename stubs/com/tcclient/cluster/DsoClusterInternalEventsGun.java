/* Stand-in for the host platform's DsoClusterInternalEventsGun: nothing is called on it here. */
package com.tcclient.cluster;

public interface DsoClusterInternalEventsGun {
}
