/*
 * A directory filter that accepts names containing both the tracked data file's name and a fixed
 * marker string; it is used to look for index files next to a data file.
 */
package com.valrinix.romulus.enterraindexer;

import java.io.File;
import java.io.FilenameFilter;

class IndexFileFilter implements FilenameFilter
{
  /**
   * Only its name is used, as a substring that accepted names must contain.
   */
  final File file;
  final IndexedTraceSource indexedSource;

  /**
   * The second fragment that accepted names must contain, built once by this class's decode
   * helpers.
   */
  private static final String strings = decodeString(decodeChars(""));

  IndexFileFilter(IndexedTraceSource indexedTraceSource, File file1)
  {
    super();
    indexedSource = indexedTraceSource;
    file = file1;
  }

  @Override
  public boolean accept(File file1, String name)
  {
    // Both tests are substring matches, so a name passes wherever the two fragments occur in it
    // and in either order.
    return name.contains(file.getName()) && name.contains(strings);
  }

  private static char[] decodeChars(String input)
  {
    char[] buf = input.toCharArray();
    if (buf.length == 1)
    {
      buf[0] ^= 83;
    }
    return buf;
  }

  /**
   * XORs each character with a key that cycles every five positions, then interns the result.
   */
  private static String decodeString(char[] buf)
  {
    for (int i = 0, l = buf.length; i < l; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 83;
          break;
        case 1:
          key = 56;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 122;
          break;
        default:
          key = 83;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);
    }
    return new String(buf).intern();
  }
}
