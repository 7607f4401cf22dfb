/* Stand-in for the host platform's ClientIDProvider: nothing is called on it here. */
package com.tc.object;

public interface ClientIDProvider {
}
