/*
 * A protocol field of type code 1 that carries a string key and a LicenseKey2 value. write sends
 * the key and the value's text, each followed by byte 1, using the charset named by strings[0].
 * read takes two strings terminated by byte 1 through LineReader and rebuilds the value with
 * LicenseKey2.fromString. The value's toString output must therefore parse back through
 * fromString. MessageDecoder calls matches with a field name to choose this class.
 */
package com.valrinix.license;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class KeyValueMessage extends ProtocolField {
  public static final int typeCode = 1;
  public static final String tag;
  private final String key;
  private final LicenseKey2 value;
  private static String[] strings;
  static {
    tag = decode(toChars(""));
    strings = new String[] { decode(toChars("")), decode(toChars("")) };
  }


  public KeyValueMessage(String key, LicenseKey2 value) {
    // The literal 1 passed here is the same value as typeCode.
    super(1, tag);
    this.key = key;
    this.value = value;
  }


  public String getKey() {
    return this.key;
  }


  public LicenseKey2 getValue() {
    return this.value;
  }


  @Override
  public String toString() {
    // The format takes the key first and the value second.
    return String.format(strings[1], new Object[] { this.key, this.value });
  }


  @Override
  public void write(ChannelBuffer target) throws UnsupportedEncodingException {
    // getBytes with a charset name throws UnsupportedEncodingException if that charset is not
    // supported.
    target.writeBytes(this.key.getBytes(strings[0]));
    target.writeByte(1);
    target.writeBytes(this.value.toString().getBytes(strings[0]));
    // The trailing byte 1 is the terminator that readUntilCtrlA stops at on the receiving side.
    target.writeByte(1);
  }


  public static boolean matches(String name) {
    return tag.equals(name);
  }


  public static KeyValueMessage read(ChannelBuffer source) throws TooLongFrameException {
    String key = LineReader.readUntilCtrlA(source);
    String valueString = LineReader.readUntilCtrlA(source);

    return new KeyValueMessage(key, LicenseKey2.fromString(valueString));
  }

  // Single-character constants get an extra XOR before decoding.
  private static char[] toChars(String str) {
    char[] result = str.toCharArray();
    if (result.length == 1)
      result[0] ^= 1;
    return result;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decode(char[] chars) {
    int length = chars.length;

    for (int i = 0; i < length; i++) {
      chars[i] ^= (i % 5 == 0) ? 6 : (i % 5 == 1) ? 38 : (i % 5 == 2) ? 17 : (i % 5 == 3) ? 50 : 1;
    }
    return new String(chars).intern();
  }
}
