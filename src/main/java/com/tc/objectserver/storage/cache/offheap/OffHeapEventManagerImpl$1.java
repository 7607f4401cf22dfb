/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tc.objectserver.storage.cache.offheap;

class OffHeapEventManagerImpl$1 { }
