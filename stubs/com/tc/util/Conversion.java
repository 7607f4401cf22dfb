/* Stand-in for the host platform's Conversion: only what this project calls. */
package com.tc.util;

public class Conversion {
  private static final String[] UNITS = { "bytes", "KB", "MB", "GB", "TB" };

  /** The size in the largest unit it reaches, e.g. 1536 gives "1.5 KB". */
  public static String memoryBytesAsSize(long bytes) {
    int unit = 0;
    double size = bytes;
    while (size >= 1024 && unit < UNITS.length - 1) {
      size /= 1024;
      unit++;
    }
    return unit == 0 ? bytes + " bytes" : String.format("%.1f %s", size, UNITS[unit]);
  }
}
