/*
 * A Netty OneToOneDecoder that turns each incoming ChannelBuffer into a ProtocolField. It reads a
 * numeric type and then a name, each terminated by byte 1. By type (1, 2 or 3) it asks each
 * candidate class's name test in turn, and the first class that matches reads the rest of the
 * buffer. An unknown type or name raises an Exception with a formatted message.
 */
package com.valrinix.license;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;

public class MessageDecoder extends OneToOneDecoder {
  private static String[] strings;
  static {
    strings = new String[] { decode2(toChars("")), decode2(toChars("")),
        decode2(toChars("")), decode2(toChars("")),
        decode2(toChars(""))

    };
  }


  @Override
  protected Object decode(ChannelHandlerContext ctx, Channel channel, Object message) throws Exception {
    ChannelBuffer buffer = (ChannelBuffer) message;
    // In Netty 3's OneToOneDecoder, a null result is not passed upstream, so an empty buffer is
    // dropped.
    if (buffer.capacity() == 0) {
      return null;
    }
    return decodeMessage(buffer);
  }


  private ProtocolField decodeMessage(ChannelBuffer buffer) throws Exception {
    String partType = LineReader.readUntilCtrlA(buffer);
    // A type that is not numeric throws NumberFormatException here.
    int type = Integer.parseInt(partType);
    // Only values above 3 are rejected at this point. A type of 0 or a negative type still reads
    // the name and then fails in the default branch; for example, "0" throws with strings[1].
    if (3 < type) {
      throw new Exception(strings[2]);
    }
    String name = LineReader.readUntilCtrlA(buffer);

    switch (type) {
    case 1:
      return decodeSimple(name, buffer);
    case 2:
      return decodeGroup(name, buffer);
    case 3:
      return decodeOther(name, buffer);
    default:
      throw new Exception(String.format(strings[1], new Object[] { Integer.valueOf(type), name }));
    }
  }


  ProtocolField decodeSimple(String name, ChannelBuffer buffer) throws Exception {
    ProtocolField field = null;
    // The tests run in this order, and the first match wins, so an earlier class takes any name
    // that a later one would also accept.
    if (LoginMessage2.isType(name))
      field = LoginMessage2.parse(buffer);
    else if (KeyValueMessage.matches(name))
      field = KeyValueMessage.read(buffer);
    else if (AuthRequest.matches(name))
      field = AuthRequest.decode(buffer);
    else if (LoginMessage.matchesName(name))
      field = LoginMessage.decode(buffer);
    else if (ProtoFormMessage.matches(name))
      field = ProtoFormMessage.decode(buffer);
    else if (ProductLicenseMessage.matchesName(name))
      field = ProductLicenseMessage.decode(buffer);
    else if (SingleKeyMessage.matchesName(name))
      field = SingleKeyMessage.decode(buffer);
    else if (LicenseNameMessage.matches(name))
      field = LicenseNameMessage.read(buffer);
    else
      throw new Exception(String.format(strings[4], new Object[] { name }));

    return field;
  }


  ProtocolField decodeGroup(String name, ChannelBuffer buffer) throws Exception {
    ProtocolField field = null;
    // Type 2 names go to one of two classes, tried in this order.
    if (ActivationMessage.isDefaultType(name))
      field = ActivationMessage.decode(buffer);
    else if (ActivationRecord.isDefaultType(name))
      field = ActivationRecord.decode(buffer);
    else
      throw new Exception(String.format(strings[3], new Object[] { name }));

    return field;
  }


  ProtocolField decodeOther(String name, ChannelBuffer buffer) throws Exception {
    // Type 3 checks LicenseRequest before LicenseMessage.
    if (LicenseRequest.matches(name))
      return LicenseRequest.decode(buffer);
    if (LicenseMessage.isMessageType(name)) {
      return LicenseMessage.fromBuffer(buffer);
    }
    throw new Exception(String.format(strings[0], new Object[] { name }));
  }

  // Single-character constants get an extra XOR before decoding.
  private static char[] toChars(String str) {
    char[] result = str.toCharArray();
    if (result.length == 1)
      result[0] ^= 0x66;
    return result;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decode2(char[] chars) {
    int length = chars.length;

    for (int i = 0; i < length; i++) {
      chars[i] ^= (i % 5 == 0) ? 7 : (i % 5 == 1) ? 105 : (i % 5 == 2) ? 125 : (i % 5 == 3) ? 90
          : 102;
    }
    return new String(chars).intern();
  }
}
