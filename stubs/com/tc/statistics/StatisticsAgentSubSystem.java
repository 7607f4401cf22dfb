/* Stand-in for the host platform's StatisticsAgentSubSystem: nothing is called on it here. */
package com.tc.statistics;

public interface StatisticsAgentSubSystem {
}
