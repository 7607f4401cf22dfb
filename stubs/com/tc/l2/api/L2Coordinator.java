/* Stand-in for the host platform's L2Coordinator: only passed to the server context. */
package com.tc.l2.api;

public interface L2Coordinator {
}
