/*
 * How new objects are spread over the server groups.
 */
package com.tc.object;

public interface ObjectCreationStrategy {
}
