/* Stand-in for the host platform's MetaDataDescriptorInternal: nothing is called on it here. */
package com.tc.object.metadata;

public interface MetaDataDescriptorInternal {
}
