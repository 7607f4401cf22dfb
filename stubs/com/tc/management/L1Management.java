/* Stand-in for the host platform's L1Management: the client's beans by name; the operator events bean keeps none. */
package com.tc.management;

import com.tc.management.beans.MBeanNames;
import com.tc.management.beans.TerracottaOperatorEventsMBean;
import com.tc.management.remote.protocol.terracotta.TunnelingEventHandler;
import com.tc.object.DistributedObjectClient;
import com.tc.object.config.MBeanSpec;
import com.tc.object.logging.InstrumentationLogger;
import com.tc.object.logging.RuntimeLogger;
import com.tc.operatorevent.OperatorEvent;
import com.tc.statistics.StatisticsAgentSubSystem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class L1Management {
  private final Map<String, Object> beans = new HashMap<String, Object>();

  /**
   * This stub ignores every constructor argument and registers only an operator events bean that
   * drops each event, while the real class builds its beans from these arguments.
   */
  public L1Management(TunnelingEventHandler teh, StatisticsAgentSubSystem statisticsAgentSubSystem,
                      RuntimeLogger runtimeLogger, InstrumentationLogger instrumentationLogger, String rawConfigText,
                      DistributedObjectClient distributedObjectClient, MBeanSpec[] mBeanSpecs) {
    beans.put(MBeanNames.OPERATOR_EVENTS_PUBLIC, new TerracottaOperatorEventsMBean() {
      public void logOperatorEvent(OperatorEvent event) {
        //
      }
    });
  }

  public Object findMBean(String name, Class type) throws IOException {
    Object bean = beans.get(name);
    if (!type.isInstance(bean)) { throw new IOException("No " + type.getName() + " bean named " + name); }
    return bean;
  }
}
