/* Stand-in for the host platform's MBeanNames: the bean name this project looks up. */
package com.tc.management.beans;

public class MBeanNames {
  public static final String OPERATOR_EVENTS_PUBLIC = "client:type=OperatorEvents";
}
