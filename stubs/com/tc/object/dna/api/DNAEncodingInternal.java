/* Stand-in for the host platform's DNAEncodingInternal: nothing is called on it here. */
package com.tc.object.dna.api;

public interface DNAEncodingInternal {
}
