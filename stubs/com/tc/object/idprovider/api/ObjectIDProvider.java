/* Stand-in for the host platform's ObjectIDProvider: nothing is called on it here. */
package com.tc.object.idprovider.api;

public interface ObjectIDProvider {
}
