/* Stand-in for the host platform's GroupResponse: the answers gathered for one request. */
package com.tc.net.groups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupResponse {
  private final List<GroupMessage> responses = Collections.synchronizedList(new ArrayList<GroupMessage>());

  void addResponse(GroupMessage response) {
    responses.add(response);
  }

  public List getResponses() {
    return new ArrayList<GroupMessage>(responses);
  }
}
