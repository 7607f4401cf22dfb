/* Stand-in for the host platform's TCCollections: shared empty collections. */
package com.tc.util;

public class TCCollections {
  public static final ObjectIDSet EMPTY_OBJECT_ID_SET = ObjectIDSet.unmodifiableObjectIDSet(new ObjectIDSet());
}
