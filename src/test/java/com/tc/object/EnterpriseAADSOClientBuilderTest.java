/*
 * Checks what the active-active client builder makes from two connection configs: one channel over
 * both groups with group 0 as coordinator, shared ID sequences, and a refusal to open a second
 * channel.
 */
package com.tc.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.tc.net.GroupID;
import com.tc.net.core.ConnectionAddressProvider;
import com.tc.net.protocol.clientgroup.ClientGroupMessageChannel;
import com.tc.object.bytecode.hook.impl.PreparedComponentsFromL2Connection;
import com.tc.object.config.ConnectionInfoConfig;
import com.tc.object.net.DSOClientMessageChannel;
import com.tc.util.sequence.BatchSequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class EnterpriseAADSOClientBuilderTest {
  /**
   * The first config lists two servers yet forms one group, so two configs give groups 0 and 1.
   */
  private final PreparedComponentsFromL2Connection components = new PreparedComponentsFromL2Connection(
      new ConnectionInfoConfig[] { new ConnectionInfoConfig("localhost:9510,localhost:9511"),
          new ConnectionInfoConfig("localhost:9610") });
  private final EnterpriseAADSOClientBuilder       builder    = new EnterpriseAADSOClientBuilder(components);
  /**
   * Collects each ConnectionAddressProvider the channel hands the callback. JUnit makes a new
   * instance per test method, so every test starts with an empty list and a fresh builder.
   */
  private final List<ConnectionAddressProvider>    watched    = new ArrayList<ConnectionAddressProvider>();

  private DSOClientMessageChannel openChannel() {
    return builder.createDSOClientMessageChannel(builder.createCommunicationsManager(null, null, null, null, 1, null,
        new HashMap<>(), new HashMap<>()), components, null, -1, 0, watched::add);
  }

  @Test
  public void twoGroupsGetOneChannelAndShareTheRequestSize() {
    DSOClientMessageChannel dsoChannel = openChannel();
    ClientGroupMessageChannel channel = (ClientGroupMessageChannel) dsoChannel.channel();
    GroupID[] both = { new GroupID(0), new GroupID(1) };
    assertArrayEquals(both, channel.getOrderedGroupIDs().getGroupIDs());
    assertArrayEquals(both, dsoChannel.getGroupIDs());
    assertEquals(new GroupID(0), channel.getCoordinatorGroupID());
    // The coordinator's channel names both addresses of the first config.
    assertEquals("channel to [localhost:9510, localhost:9511]", channel.getActiveCoordinator().toString());
    assertEquals(2, watched.size());

    BatchSequence[] sequences = builder.createSequences(null, 1001);
    assertEquals(2, sequences.length);
    for (BatchSequence sequence : sequences) {
      // 1001 split over two groups by integer division gives 500 each, and the remainder is
      // dropped.
      assertEquals(500, sequence.getBatchSize());
      assertSame(sequences[0].getProvider(), sequence.getProvider());
    }
    // One object serves as both provider and batch receiver for every sequence.
    assertSame(sequences[0].getProvider(), builder.getBatchReceiver(sequences));
  }

  @Test
  public void aSecondChannelFails() {
    openChannel();
    try {
      openChannel();
    } catch (AssertionError e) {
      assertEquals("Already initialized !", e.getMessage());
      return;
    }
    fail("second channel was opened");
  }
}
