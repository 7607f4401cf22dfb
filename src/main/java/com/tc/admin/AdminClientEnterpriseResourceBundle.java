/*
 * Provides English UI text for the CPU, heap and transaction charts, database backup, and
 * terminate, shutdown and disconnect prompts as a list-based resource bundle. It chains to the
 * AdminClientBundle bundle for any key it does not define. Lookups search the pairs from
 * getContents first, then the parent set in the constructor.
 */
package com.tc.admin;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class AdminClientEnterpriseResourceBundle extends ListResourceBundle {
  public AdminClientEnterpriseResourceBundle() {
    super();
    // getBundle resolves the parent for the default locale and throws MissingResourceException if
    // none is found, so construction fails instead of leaving lookups without a fallback. Keys
    // defined here shadow the same keys in the parent.
    setParent(ResourceBundle.getBundle("com.tc.admin.AdminClientBundle"));
  }

  /**
   * ListResourceBundle reads these pairs on the first lookup. The {0} placeholders follow
   * MessageFormat syntax, so formatting the progress pattern with 40 would give "Backup 40%
   * completed...".
   */
  protected Object[][] getContents() {
    return new Object[][] { { "cpu.usage", "Host CPU Usage" }, { "heap.usage", "Heap Usage" },
        { "transaction.rate", "Write Transaction Rate" }, { "cluster.runtime.stats", "Cluster runtime stats" },
        { "cluster.runtime.stats.combined", "Combined" }, { "cluster.runtime.stats.cpu", "Host CPU" },
        { "cluster.runtime.stats.transactions", "Transactions" }, { "cluster.runtime.stats.memory", "Memory" },
        { "dso.backup", "Backup database" }, { "dso.backup.action", "Backup Database" },
        { "dso.backup.disabled.reason",
         "<html>Backup feature is currently disabled because some members of the server array are operating in <code>temporary-swap-only</code> persistence mode. To arrange for shared data to survive across server restarts, change the configured persistence mode of each member of the server array to <code>permanent-store</code> and restart the cluster:</html>" },
        { "dso.backup.starting.msg", "Backup starting..." }, { "dso.backup.host.format", "<html><b>{0}</b>:" },
        { "dso.backup.path.label", "Directory to backup to:" },
        { "dso.backup.timeout.msg.format", "Timed-out after {0} seconds" },
        { "dso.backup.confirm", "Are you sure you'd like to backup your data?" },
        { "dso.backup.progress.msg.format", "Backup {0}% completed..." },
        { "dso.backup.completed.msg.format", "Backup completed at {0}." },
        { "aa.dso.backup.disabled.msg", "Backups are currently not supported with server striping." },
        { "confirm.terminate", "Are you sure you want to terminate {0}?" },
        { "confirm.shutdown.server.pattern", "Are you sure you want to shutdown {0}?" },
        { "confirm.disconnect.client.pattern", "Are you sure you want to disconnect {0}?" } };
  }

}
