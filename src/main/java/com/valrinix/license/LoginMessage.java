package com.valrinix.license;

import org.jboss.netty.buffer.ChannelBuffer;

public class LoginMessage extends TextProtocolField {

  private static int protocolVersion = 0x01;

  private static final String protocolName = xorDecode(toXorChars(""));

  public LoginMessage(String id) {
    super(protocolVersion, protocolName, id);
  }

  @Override
  public String toString() {
    return strings[3];
  }

  public static boolean matchesName(String name) {
    return protocolName.equals(name);
  }

  public static LoginMessage decode(final ChannelBuffer buffer) throws Exception {
    if (!readLine(buffer).equals(strings[1])) {
      throw new Exception(strings[2]);
    }
    return new LoginMessage(readUntil(buffer, strings[0]));
  }

  private static String[] strings = { xorDecode(toXorChars("")), xorDecode(toXorChars("")),
      xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

  /**
   * Converts the specified string to a char array, XOR-ing the character of a one-character string.
   *
   * @param in the String to convert
   * @return a char array object
   */
  private static char[] toXorChars(String in) {
    char[] out = in.toCharArray();
    if (out.length == 1) {
      out[0] ^= 0x18;
    }
    return out;
  }

  /**
   * Decodes a char[] array into an XOR'd String.
   *
   * @param in the char[] array to decode
   * @return a decoded String object
   */
  private static String xorDecode(final char[] in) {
    for (int i = 0, len = in.length; i < len; ++i) {
      in[i] ^= switch (i % 5) {
        case 0 -> 0x5B;
        case 1 -> 0x2F;
        case 2 -> 0x1E;
        case 3 -> 0x28;
        default -> 0x18;
      };
    }
    return new String(in).intern();
  }

}
