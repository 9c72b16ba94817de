/*
 * Compares two texts by writing them to temporary files, running an external command on them and
 * returning what the command prints. It also holds small string helpers for null-safe equality,
 * hex dumps, whitespace checks and array conversion. diffStrings and diffFiles only pass fixed
 * table flags on to diff and runDiff.
 */
package com.valrinix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;

/**
 * Utility for File comparing with command-line.
 */
public class DiffTool {


  /**
   * A null and an empty string count as equal, because each null is replaced by "" before the
   * comparison.
   */
  public static boolean equalsNullSafe(String thisValue, String thatValue) {
    thisValue = thisValue == null ? "" : thisValue;
    thatValue = thatValue == null ? "" : thatValue;
    return thisValue.equals(thatValue);
  }

  public static String diff(String expected, String actual, String posixFlags) {
    try {
      // Identical strings return null at once, so no files or process are created. A null expected
      // throws inside the try and comes back wrapped in a RuntimeException.
      if (expected.equals(actual)) {
        return null;
      }
      // Both files are deleted when the JVM exits, and their contents are written in the
      // platform's file.encoding charset.
      File expectedFile = File.createTempFile(stringTable[0], stringTable[2]);
      expectedFile.deleteOnExit();
      File actualFile = File.createTempFile(stringTable[1], stringTable[2]);
      actualFile.deleteOnExit();

      FileUtils.writeStringToFile(expectedFile, expected, org.apache.commons.lang.SystemUtils.FILE_ENCODING);
      FileUtils.writeStringToFile(actualFile, actual, org.apache.commons.lang.SystemUtils.FILE_ENCODING);

      return runDiff(expectedFile, actualFile, posixFlags);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Dumps first x chars of the string passed in as hex
   */
  public static String hexDump(String source, int x) {
    StringBuffer sb = new StringBuffer(x * 3 - 1);
    char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    int currentValue;
    int lowerHalf;
    int upperHalf;

    // Stops after x chars or at the end of the string, whichever comes first, and puts single
    // spaces between the pairs.
    for (int i = 0; i < x && i < source.length(); i++) {
      // Adding 256 and then taking the remainder keeps only the low eight bits, so 'A' (65) gives
      // 41 and char 0x141 (321) also gives 41.
      currentValue = (source.charAt(i) + 256) % 256;
      lowerHalf = currentValue % 16;
      upperHalf = currentValue / 16;

      if (i != 0) {
        sb.append(' ');
      }

      sb.append(hexDigits[upperHalf]).append(hexDigits[lowerHalf]);
    }
    return sb.toString();
  }


  public static String bytesToString(byte[] hex) {
    if (hex == null) {
      return null;
    }
    // Each byte is appended through a table pattern. An empty array gives an empty string and null
    // gives null.
    String result = "";
    byte[] tmp = hex;
    for (byte b : tmp) {
      result += String.format(stringTable[4], b);
    }
    return result;
  }

  public static String diffStrings(String expected, String actual) {
    return diff(expected, actual, stringTable[3]);
  }

  public static String diffFiles(File expected, File actual) {
    return runDiff(expected, actual, stringTable[6]);

  }

  public static String runDiff(File expectedFile, File actualFile, String posixFlags) {
    try {
      // The whole command is one string, built from a table pattern, the flags and both absolute
      // paths, and it is given to Runtime.exec.
      String command = String.format(stringTable[5], posixFlags, expectedFile.getAbsolutePath(), actualFile.getAbsolutePath());
      Process diffProcess = Runtime.getRuntime().exec(command);

      BufferedReader diffReader = null;

      StringBuilder sb = new StringBuilder();
      diffReader = new BufferedReader(new InputStreamReader(diffProcess.getInputStream()));
      try {
        String buf;
        // Standard output is read to its end before waitFor, so the child cannot stall on a full
        // pipe. Each line gets a trailing newline.
        while ((buf = diffReader.readLine()) != null) {
          sb.append(buf).append('\n');
        }
      } finally {
        diffReader.close();
      }

      diffProcess.waitFor();
      return sb.toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

  }

  /**
   * A null string has no whitespace. The method returns true at the first char that
   * Character.isWhitespace accepts.
   */
  public static boolean containsWhitespace(String s) {
    if (s == null) {
      return false;
    }

    for (char c : s.toCharArray()) {
      if (Character.isWhitespace(c)) {
        return true;
      }
    }

    return false;
  }

  public static String[] toStrings(Object[] objects) {
    if (objects == null) {
      return null;
    }

    String[] result = new String[objects.length];

    // toString is called on every element, so no element may be null. A null array gives null.
    for (int i = 0; i < result.length; i++) {
      result[i] = objects[i].toString();
    }

    return result;
  }

  private static char[] prepareChars(String in) {
    char result[] = in.toCharArray();

    if (result.length == 1) {
      result[0] ^= 0x59;
    }

    return result;
  }

  private static final String[] stringTable = new String[]{
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
  };

  /**
   * XORs each char in place with one of five keys, chosen by the char's index modulo 5, and
   * returns the interned result.
   */
  private static String decodeString(char[] c) {
    for (int i = 0; i < c.length; i++) {
      switch (i % 5) {
        case 0:
          c[i] = (char) (c[i] ^ 'y');
          break;
        case 1:
          c[i] = (char) (c[i] ^ 51);
          break;
        case 2:
          c[i] = (char) (c[i] ^ 20);
          break;
        case 3:
          c[i] = (char) (c[i] ^ 'R');
          break;
        default:
          c[i] = (char) (c[i] ^ 'Y');
      }
    }
    return new String(c).intern();
  }

}
