/*
 * A protocol field that carries one string value framed between a header line and a footer. write
 * sends the header, a newline (byte 10), the value, a newline and the footer, in the charset named
 * by strings[3]. read expects the first line to equal the header, then reads up to the footer.
 * MessageDecoder uses matches to pick this class by its tag.
 */
package com.valrinix.license;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;

public class LicenseNameMessage extends ProtocolField {
  /**
   * Passed to the superclass as this field's type code.
   */
  private static int type2 = 1;

  private final String value;
  private static final String header;
  private static final String footer;
  private static final String tag;
  private static String[] strings;
  static {
    header = decode(toChars(""));
    tag = decode(toChars(""));
    footer = decode(toChars(""));
    strings = new String[] {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")) };
  }


  public LicenseNameMessage(String value) {
    super(type2, tag);
    this.value = value;
  }


  /**
   * False only for an instance built with null; read never builds one, because it throws first.
   */
  public boolean hasValue() {
    return (this.value != null);
  }


  public String getValue() {
    return value;
  }


  @Override
  public String toString() {
    // The result never contains the value itself; it shows one of two fixed strings, chosen by
    // hasValue.
    return String.format(strings[2], ((hasValue()) ? strings[0] : strings[1]));
  }


  @Override
  public void write(ChannelBuffer target) throws UnsupportedEncodingException {
    target.writeBytes(header.getBytes(strings[3]));
    target.writeByte(10);
    // value must be non-null here, or getBytes throws NullPointerException.
    target.writeBytes(this.value.getBytes(strings[3]));
    target.writeByte(10);
    target.writeBytes(footer.getBytes(strings[3]));
  }


  public static boolean matches(String tag) {
    return LicenseNameMessage.tag.equals(tag);
  }


  public static LicenseNameMessage read(ChannelBuffer source) throws Exception {
    String value = null;
    String firstLine = readLine(source);
    // If the first line is not the header, value stays null and the check below throws.
    if (header.equals(firstLine))
      value = readUntil(source, footer);
    if (value == null) {
      throw new Exception(strings[4]);
    }

    return new LicenseNameMessage(value);
  }

  // Single-character constants get an extra XOR before decoding.
  private static char[] toChars(String str) {
    char[] result = str.toCharArray();
    if (result.length == 1)
      result[0] ^= 75;
    return result;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decode(char[] chars) {
    int length = chars.length;

    for (int i = 0; i < length; i++) {
      chars[i] ^= (i % 5 == 0) ? 34 : (i % 5 == 1) ? 28 : (i % 5 == 2) ? 126 : (i % 5 == 3) ? 108
          : 75;
    }
    return new String(chars).intern();
  }
}
