/* Stand-in for the host platform's GroupException: a message could not be sent in the group. */
package com.tc.net.groups;

public class GroupException extends Exception {
  public GroupException(String message) {
    super(message);
  }
}
