/*
 * Builds a client object manager with the active-active client builder over two single-server
 * connections, then checks when its pause state clears.
 */
package com.tc.object;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tc.net.GroupID;
import com.tc.object.bytecode.hook.impl.PreparedComponentsFromL2Connection;
import com.tc.object.config.ConnectionInfoConfig;
import com.tc.object.net.DSOClientMessageChannel;

import java.util.HashMap;

import org.junit.Test;

public class ClientObjectManagerGroupImplTest {
  @Test
  public void pausesOnceAndResumesOnlyOnZero() {
    // Built as the client runtime builds it: after the communications manager and the channel.
    PreparedComponentsFromL2Connection components = new PreparedComponentsFromL2Connection(
        new ConnectionInfoConfig[] { new ConnectionInfoConfig("localhost:9510"),
            new ConnectionInfoConfig("localhost:9610") });
    EnterpriseAADSOClientBuilder builder = new EnterpriseAADSOClientBuilder(components);
    // Most collaborators are null. The last lambda ignores each connection address provider, which
    // the builder test collects into a list instead.
    DSOClientMessageChannel dsoChannel = builder.createDSOClientMessageChannel(builder.createCommunicationsManager(
        null, null, null, null, 1, null, new HashMap<>(), new HashMap<>()), components, null, -1, 0, p -> { });
    // Only the channel and its ClientIDProvider are real; every other argument is null.
    ClientObjectManagerImpl manager = builder.createObjectManager(null, null, null, null,
                                                                  dsoChannel.getClientIDProvider(), null, null, null,
                                                                  null, dsoChannel, null);
    GroupID node = new GroupID(1);
    // Trace: group 1 is paused twice, and an unpause with 1 leaves it paused. Only the unpause
    // with 0 clears it.
    manager.pause(node, 1);
    manager.pause(node, 1);
    assertTrue(manager.isPaused());
    manager.unpause(node, 1);
    assertTrue(manager.isPaused());
    manager.unpause(node, 0);
    assertFalse(manager.isPaused());
  }
}
