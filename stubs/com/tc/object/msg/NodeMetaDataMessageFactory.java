/* Stand-in for the host platform's NodeMetaDataMessageFactory: nothing is called on it here. */
package com.tc.object.msg;

public interface NodeMetaDataMessageFactory {
}
