/* Stand-in for the host admin console's base bundle, the parent of both enterprise bundles: a plain bundle. */
package com.tc.admin;

import java.util.ListResourceBundle;

public class AdminClientBundle extends ListResourceBundle {
  protected Object[][] getContents() {
    return new Object[][] { { "cpu.usage", "CPU Usage" }, { "dso.backup.action", "Backup" },
        { "connect.title", "Connect to {0}" } };
  }
}
