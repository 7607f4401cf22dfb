/* Stand-in for the host platform's ClientObjectManagerImpl: its pause state, and no objects held. */
package com.tc.object;

import com.tc.net.NodeID;
import com.tc.object.config.DSOClientConfigHelper;
import com.tc.object.idprovider.api.ObjectIDProvider;
import com.tc.object.loaders.ClassProvider;
import com.tc.object.logging.RuntimeLogger;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.util.Assert;
import com.tc.util.ToggleableReferenceManager;

import java.util.Set;

public class ClientObjectManagerImpl {
  private enum State {
    RUNNING, PAUSED
  }

  private State state = State.RUNNING;

  /**
   * Every argument is ignored, so this stub keeps no collaborators, while the real manager keeps
   * them to create, fault in and look up shared objects.
   */
  public ClientObjectManagerImpl(RemoteObjectManager remoteObjectManager, DSOClientConfigHelper config,
                                 ObjectIDProvider idProvider, RuntimeLogger runtimeLogger,
                                 ClientIDProvider clientIDProvider, ClassProvider classProvider,
                                 TCClassFactory classFactory, TCObjectFactory objectFactory, Portability portability,
                                 DSOClientMessageChannel channel, ToggleableReferenceManager referenceManager) {
    //
  }

  public synchronized void pause(NodeID remoteNode, int disconnected) {
    Assert.assertFalse(isPaused());
    state = State.PAUSED;
  }

  public synchronized void unpause(NodeID remoteNode, int disconnected) {
    state = State.RUNNING;
  }

  public synchronized boolean isPaused() {
    return state == State.PAUSED;
  }

  protected synchronized void changeStateToStarting() {
    //
  }

  /** Adds the IDs of the objects held for remoteNode to oids; this stand-in holds none. */
  protected Set addAllObjectIDs(Set oids, NodeID remoteNode) {
    return oids;
  }
}
