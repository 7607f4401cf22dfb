package com.tc.objectserver.core.api;

import com.tc.async.api.ConfigurationContext;
import com.tc.net.groups.ActiveServerIDManager;
import com.tc.net.groups.GroupManager;

/**
 * The server context with what active-active servers add: who is active in each group, and the
 * group manager that connects the active servers.
 */
public interface EnterpriseServerConfigurationContext extends ConfigurationContext {

  ActiveServerIDManager getActiveServerIDManager();

  GroupManager getActiveServerGroupManager();
}
