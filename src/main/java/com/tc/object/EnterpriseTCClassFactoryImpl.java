/*
 * The class factory of the client for several server groups.
 * Only its constructor, which the builder calls: nothing calls into it here.
 */
package com.tc.object;

import com.tc.object.bytecode.Manager;
import com.tc.object.config.DSOClientConfigHelper;
import com.tc.object.dna.api.DNAEncoding;
import com.tc.object.field.TCFieldFactory;
import com.tc.object.loaders.ClassProvider;

public class EnterpriseTCClassFactoryImpl implements TCClassFactory {
  public EnterpriseTCClassFactoryImpl(final TCFieldFactory fieldFactory, final DSOClientConfigHelper config,
                                      final ClassProvider classProvider, final DNAEncoding encoding,
                                      final Manager manager, final RemoteServerMapManager remoteServerMapManager) {
    //
  }
}
