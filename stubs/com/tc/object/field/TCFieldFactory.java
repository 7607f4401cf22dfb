/* Stand-in for the host platform's TCFieldFactory: only the constructor the builder calls. */
package com.tc.object.field;

import com.tc.object.config.DSOClientConfigHelper;

public class TCFieldFactory {
  public TCFieldFactory(DSOClientConfigHelper config) {
    //
  }
}
