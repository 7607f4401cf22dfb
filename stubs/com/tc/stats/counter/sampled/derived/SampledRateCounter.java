/* Stand-in for the host platform's SampledRateCounter: nothing is called on it here. */
package com.tc.stats.counter.sampled.derived;

public interface SampledRateCounter {
}
