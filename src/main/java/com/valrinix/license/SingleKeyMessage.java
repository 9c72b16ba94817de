package com.valrinix.license;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class SingleKeyMessage extends ProtocolField {

 private final LicenseKey2 hostInfo;

 public static final int typeId = 0x01;
 public static final String typeName = fromXorChars(toXorChars(""));

 public SingleKeyMessage(LicenseKey2 hostInfo) {
  super(typeId, typeName);
  this.hostInfo = hostInfo;
 }

 public LicenseKey2 getHostInfo() {
  return hostInfo;
 }
 
 @Override
 public String toString() {
  return String.format(strings[0], hostInfo);
 }

 @Override   // com.valrinix.license.ProtocolField
 public void write(final ChannelBuffer buffer) throws UnsupportedEncodingException {
  buffer.writeBytes(hostInfo.toString().getBytes(strings[1]));
  buffer.writeByte(0x1);
 }
 
 public static boolean matchesName(String name) {
  return typeName.equals(name);
 }

 public static SingleKeyMessage decode(final ChannelBuffer buffer) throws TooLongFrameException {
  return new SingleKeyMessage(LicenseKey2.fromString(LineReader.readUntilCtrlA(buffer)));
 }

 private static String[] strings = {
  fromXorChars(toXorChars("")),
  fromXorChars(toXorChars(""))
 };

 /**
  * Converts the specified string to a char array, XOR-ing the character of a one-character string.
  *
  * @param in the String to convert
  * @return a char array object
  */
 private static char[] toXorChars(final String in) {
  final char[] out = in.toCharArray();
  if (out.length == 1) {
    out[0] ^= 0x69;
  }
  return out;
 }

 /**
  * Decodes a char[] array into an XOR'd String.
  *
  * @param in the char[] array to decode
  * @return a decoded String object
  */
 private static String fromXorChars(final char[] in) {
  for (int i = 0, len = in.length; i < len; ++i) {
    in[i] ^=  switch(i % 5) { 
      case 0 -> 0x6B;
      case 1 -> 0x61;
      case 2 -> 0x4A;
      case 3 -> 0x57;
      default -> 0x69;
    };
  }
  return new String(in).intern(); 
 }


}
