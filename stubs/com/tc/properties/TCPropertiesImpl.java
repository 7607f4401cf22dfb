/* Stand-in for the host platform's TCPropertiesImpl: reads tc.properties beside it; a system property overrides a key. */
package com.tc.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TCPropertiesImpl {
  private static final TCPropertiesImpl INSTANCE = new TCPropertiesImpl();

  private final Properties              props    = new Properties();

  private TCPropertiesImpl() {
    try (InputStream in = TCPropertiesImpl.class.getResourceAsStream("tc.properties")) {
      props.load(in);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static TCPropertiesImpl getProperties() {
    return INSTANCE;
  }

  private String getProperty(String key) {
    // Here a system property under the bare key wins over the file; the platform's
    // TCPropertiesImpl reads overrides under "com.tc." plus the key.
    String value = System.getProperty(key, props.getProperty(key));
    if (value == null) { throw new RuntimeException("TCProperties : Property not found for " + key); }
    return value.trim();
  }

  public long getLong(String key) {
    return Long.parseLong(getProperty(key));
  }

  public int getInt(String key) {
    return Integer.parseInt(getProperty(key));
  }
}
