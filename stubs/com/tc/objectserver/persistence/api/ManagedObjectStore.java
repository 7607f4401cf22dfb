/* Stand-in for the host platform's ManagedObjectStore: only passed to the server context. */
package com.tc.objectserver.persistence.api;

public interface ManagedObjectStore {
}
