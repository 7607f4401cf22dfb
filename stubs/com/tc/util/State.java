/* Stand-in for the host platform's State: a named state, compared by identity. */
package com.tc.util;

public class State {
  private final String name;

  public State(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }
}
