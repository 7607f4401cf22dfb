/*
 * The client management of the client for several server groups.
 * Only the constructor the builder calls; the beans are L1Management's.
 */
package com.tc.management;

import com.tc.management.remote.protocol.terracotta.TunnelingEventHandler;
import com.tc.object.DistributedObjectClient;
import com.tc.object.config.MBeanSpec;
import com.tc.object.logging.InstrumentationLogger;
import com.tc.object.logging.RuntimeLogger;
import com.tc.statistics.StatisticsAgentSubSystem;

/**
 * Adds no state or behaviour to L1Management: the group client builds it through this constructor.
 */
public class EnterpriseL1Management extends L1Management {
  public EnterpriseL1Management(final TunnelingEventHandler teh,
                                final StatisticsAgentSubSystem statisticsAgentSubSystem,
                                final RuntimeLogger runtimeLogger, final InstrumentationLogger instrumentationLogger,
                                final String rawConfigText, final DistributedObjectClient distributedObjectClient,
                                final MBeanSpec[] mBeanSpecs) {
    // Every argument goes to L1Management unchanged and in the same order, so this class's beans
    // are exactly L1Management's.
    super(teh, statisticsAgentSubSystem, runtimeLogger, instrumentationLogger, rawConfigText, distributedObjectClient,
          mBeanSpecs);
  }
}
