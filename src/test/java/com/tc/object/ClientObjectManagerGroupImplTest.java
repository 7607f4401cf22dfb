package com.tc.object;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tc.net.GroupID;

import org.junit.Test;

public class ClientObjectManagerGroupImplTest {
  @Test
  public void pausesOnceAndResumesOnlyOnZero() {
    ClientObjectManagerGroupImpl manager = new ClientObjectManagerGroupImpl(new ObjectLookupTableImpl(), null, null,
                                                                            null, null, null, null, null, null, null,
                                                                            null, null);
    GroupID node = new GroupID(1);
    manager.pause(node, 1);
    manager.pause(node, 1);
    assertTrue(manager.isPaused());
    manager.unpause(node, 1);
    assertTrue(manager.isPaused());
    manager.unpause(node, 0);
    assertFalse(manager.isPaused());
  }
}
