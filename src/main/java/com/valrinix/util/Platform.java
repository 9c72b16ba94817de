/*
 * Gives a single, lazily created Platform chosen by operating system. Windows, then Linux, then OS
 * X are checked in that order, and the result is cached in a static field. Subclasses supply the
 * user data and log directories. Any other system makes getInstance throw a RuntimeException that
 * includes the platform key.
 */
package com.valrinix.util;

import java.io.File;

public abstract class Platform {

  /**
   * Reads the static strings array, which is filled during class load, before any instance can be
   * built.
   */
  public final String label = strings[1];

  private static Platform instance = null;

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x58;
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x0E; break;
        case 1: mask = 0x6E; break;
        case 2: mask = 0x41; break;
        case 3: mask = 0x6B; break;
        default: mask = 0x58; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

  public static Platform getInstance() {
    if (instance == null) {
      if (SystemUtils.isRunningUnderWindows()) instance = new RegistryPathLocator();
      else if (SystemUtils.isRunningUnderLinux()) instance = new ConfigFileLocator();
      else if (SystemUtils.isRunningUnderOSX()) instance = new FileLocator();
      // Reached only when none of the three OS checks matched.
      if (instance == null) throw new RuntimeException(strings[0] + SystemUtils.getPlatformKey());
    }
    return instance;
  }

  public abstract File getUserDataDir();

  public abstract File getLogDir();

  private static String[] strings =
      {decodeString(toXorChars("")), decodeString(toXorChars(""))};
}
