/* Stand-in for the host platform's RemoteObjectIDBatchSequenceProvider: nothing is called on it here. */
package com.tc.object.idprovider.impl;

public interface RemoteObjectIDBatchSequenceProvider {
}
