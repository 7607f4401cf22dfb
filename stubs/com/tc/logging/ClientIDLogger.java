/* Stand-in for the host platform's ClientIDLogger: only the constructor the builder calls. */
package com.tc.logging;

import com.tc.object.ClientIDProvider;

public class ClientIDLogger {
  public ClientIDLogger(ClientIDProvider cidProvider, TCLogger logger) {
    //
  }
}
