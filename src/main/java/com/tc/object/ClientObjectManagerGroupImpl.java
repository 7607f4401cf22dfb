/*
 * Client object manager for a multi-group setup. It forwards pause and unpause to the superclass
 * only under stricter conditions and skips the move to the starting state. Whenever object IDs are
 * collected for a server node, it updates a lookup table supplied by the builder. That table is
 * the same instance the builder hands to the group transaction manager.
 */
package com.tc.object;

import com.tc.net.NodeID;
import com.tc.object.config.DSOClientConfigHelper;
import com.tc.object.idprovider.api.ObjectIDProvider;
import com.tc.object.loaders.ClassProvider;
import com.tc.object.logging.RuntimeLogger;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.util.ToggleableReferenceManager;

import java.util.Set;

public class ClientObjectManagerGroupImpl extends ClientObjectManagerImpl {
  private final ObjectLookupTable objectLookupTable;

  public ClientObjectManagerGroupImpl(final ObjectLookupTable objectLookupTable,
                                      final RemoteObjectManager remoteObjectManager,
                                      final DSOClientConfigHelper config, final ObjectIDProvider idProvider,
                                      final RuntimeLogger runtimeLogger, final ClientIDProvider clientIDProvider,
                                      final ClassProvider classProvider, final TCClassFactory classFactory,
                                      final TCObjectFactory objectFactory, final Portability portability,
                                      final DSOClientMessageChannel channel, final ToggleableReferenceManager refmgr) {
    super(remoteObjectManager, config, idProvider, runtimeLogger, clientIDProvider, classProvider, classFactory,
          objectFactory, portability, channel, refmgr);
    this.objectLookupTable = objectLookupTable;
  }

  @Override
  public void pause(final NodeID remoteNode, final int disconnected) {
    // A second pause while already paused is ignored, so the superclass sees only the first one
    // until an unpause goes through.
    if (!this.isPaused()) {
      super.pause(remoteNode, disconnected);
    }
  }

  @Override
  public void unpause(final NodeID remoteNode, final int disconnected) {
    // Only a disconnected value of 0 reaches the superclass; any other value, such as 1, is
    // dropped and leaves the manager paused.
    if (disconnected == 0) {
      super.unpause(remoteNode, disconnected);
    }
  }

  /**
   * Overridden as a no-op, so calls to this hook leave the manager's state unchanged.
   */
  @Override
  protected void changeStateToStarting() {
    // do nothing
  }

  @Override
  protected synchronized Set addAllObjectIDs(Set oids, final NodeID remoteNode) {
    // The superclass result replaces the argument before use, so the lookup table and the caller
    // both get that returned set; synchronized keeps the add and the table update together with
    // respect to other synchronized methods on this object.
    oids = super.addAllObjectIDs(oids, remoteNode);
    this.objectLookupTable.retainObjectsFrom(remoteNode, oids);
    return oids;
  }
}
