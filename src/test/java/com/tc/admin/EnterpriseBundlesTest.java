/*
 * Loads two enterprise admin bundle names and checks that each resolves three keys the same way
 * and rejects a missing one.
 */
package com.tc.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EnterpriseBundlesTest {

  @Test
  public void bothBundlesResolveTheSameTextOverTheBase() {
    String[] names = { "com.tc.admin.EnterpriseAdminClientBundle", "com.tc.admin.AdminClientEnterpriseResourceBundle" };
    for (String name : names) {
      ResourceBundle bundle = ResourceBundle.getBundle(name);
      // MessageFormat puts "40" into the pattern's placeholder, and the percent sign passes
      // through as text.
      assertEquals("Backup 40% completed...",
                   MessageFormat.format(bundle.getString("dso.backup.progress.msg.format"), "40"));
      assertEquals("Host CPU Usage", bundle.getString("cpu.usage"));
      assertEquals("Connect to server1", MessageFormat.format(bundle.getString("connect.title"), "server1"));
      try {
        bundle.getString("no.such.key");
        fail();
      } catch (MissingResourceException e) {
        // A missing key must throw and name the key, not yield null.
        assertEquals("no.such.key", e.getKey());
      }
    }
  }
}
