/* Stand-in for the host platform's ClientHandshakeMessageFactory: nothing is called on it here. */
package com.tc.object.msg;

public interface ClientHandshakeMessageFactory {
}
