/* Stand-in for the host platform's Counter: nothing is called on it here. */
package com.tc.stats.counter;

public interface Counter {
}
