/*
 * Appends strings to a companion file, each as a four-byte length followed by the string's bytes
 * in the platform default charset. The starting byte offset is returned as a handle, and
 * readString seeks to that offset to read the value back. Only one stream is open at a time:
 * getting the writer or the reader first closes whatever is open, so switching from writing to
 * reading flushes the buffered bytes.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.util.PagedFileReader;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StringStore
{
  private final File file;
  private PagedFileReader reader;
  private DataOutputStream writer;
  /**
   * The byte position where the next string will start; each write adds 4 plus the string's byte
   * length.
   */
  private int offset;

  private static final String strings = decodeString(decodeChars(""));

  public StringStore(File file1)
  {
    reader = null;
    writer = null;
    offset = 0;
    file = file1;
  }

  public File getFile()
  {
    return file;
  }

  private PagedFileReader getReader()
  {
    if (reader == null)
    {
      try
      {
        // Closing first flushes and closes any pending writer, so strings just written can be
        // read.
        close();
        reader = new PagedFileReader(companionFile(file), "");
      }
      catch (IOException e)
      {
        throw new RuntimeException(e);
      }
    }
    return reader;
  }

  private DataOutputStream getWriter()
  {
    if (writer == null)
    {
      try
      {
        close();
        File file1 = companionFile(file);
        // Also closes any open reader; because of the 10000-byte buffer, data reaches the file
        // only on flush or close.
        writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file1), 10000));
      }
      catch (FileNotFoundException e)
      {
        throw new RuntimeException(e);
      }
    }
    return writer;
  }

  private static File companionFile(File file1)
  {
    // Same directory as the given file, with a fixed suffix appended to its name.
    return new File(file1.getParentFile(), file1.getName() + strings);
  }

  /**
   * From a fresh store, writing abc and then de returns 0 and then 7, because the first entry
   * takes 4 plus 3 bytes.
   */
  public synchronized int writeString(String value)
  {
    try
    {
      int index = offset;
      byte[] bytes = value.getBytes();
      // the stored length is the byte count read back by readString
      getWriter().writeInt(bytes.length);
      getWriter().write(bytes);
      offset += 4 + bytes.length;
      return index;
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * The offset is expected to be one returned by writeString; at any other position the length and
   * bytes read are wrong.
   */
  public synchronized String readString(int offset)
  {
    try
    {
      PagedFileReader reader = getReader();
      reader.seek(offset);
      int length = reader.readInt();
      byte[] bytes = new byte[length];
      reader.readFully(bytes);
      return new String(bytes);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Closes and clears whichever streams are open, so the next read or write reopens them; an
   * IOException is rethrown unchecked.
   */
  public synchronized void close()
  {
    try
    {
      if (writer != null)
      {
        writer.close();
        writer = null;
      }
      if (reader != null)
      {
        reader.close();
        reader = null;
      }
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }

  private static char[] decodeChars(String input)
  {
    char[] buf = input.toCharArray();
    if (buf.length == 1)
    {
      buf[0] ^= 82;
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
          key = 60;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 80;
          break;
        default:
          key = 82;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);
    }
    return new String(buf).intern();
  }
}
