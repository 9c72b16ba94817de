/*
 * Answers a client check-in over HTTP. buildResponse passes the check-in text to
 * LicenseIssuer.revokeByNode and picks one of two status strings from the sign of the returned
 * number. It wraps that status between a fixed prefix and suffix and returns a 200 response
 * carrying it as UTF-8. Header names, values and body parts come from the strings table, built
 * once at class load by running each literal through toXorChars and then decodeString.
 */
package com.valrinix.license.issueserver;

import com.valrinix.license.LicenseException2;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.util.CharsetUtil;

/**
 * Builds the status response sent back to a client.
 */
public class StatusResponder {

   public static final String label = decodeString(toXorChars(""));

   private static String[] strings = {
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars(""))
   };

   /**
    * Builds a response to the client request
    *
    * @param request The client request
    * @param issuer The issuer that handles the checkin
    * @param checkin The checkin request
    * @return The HTTP response holding the status
    * @throws LicenseException2 when the issuer throws it
    */
   public static HttpResponse buildResponse(HttpRequest request, LicenseIssuer issuer, String checkin)
           throws LicenseException2 {

      // Any LicenseException2 from the issuer propagates unchanged, so no response is built;
      // below, only the sign of the returned number matters.
      int result = issuer.revokeByNode(checkin);

      HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
      // Every outcome gets status 200, so the outcome is carried in the body alone.
      response.setHeader(strings[1], strings[3]);

      // A negative result selects strings[0]; zero or a positive number selects strings[4].
      String status = (result < 0) ? strings[0] : strings[4];
      if (result < 0 && Settings.debug) {
         status = strings[4];
      }

      // The body is the prefix strings[5], then the status, then the suffix strings[2], encoded as
      // UTF-8 into a new buffer.
      response.setContent(
              ChannelBuffers.copiedBuffer(
                      strings[5] + status + strings[2],
                      CharsetUtil.UTF_8));
      // After copiedBuffer the writer index equals the number of bytes written, so the value is
      // the UTF-8 byte length, not the character count: a body of one ASCII letter and one
      // accented letter gives 3.
      response.addHeader(
              strings[6],
              String.valueOf(response.getContent().writerIndex()));

      return response;
   }

   /**
    * Returns the characters as a new array; only a one-character input is altered, by XOR with
    * 100, so after decodeString's first mask of 102 that character is XORed with 2 in all.
    */
   private static char[] toXorChars(String s) {
      char[] temp = s.toCharArray();
      if (temp.length ==  1) {
         temp[0] = (char) ((int) temp[0] ^ 100);
      }
      return temp;
   }

   /**
    * Works in place, XORing each character with a mask picked by its index modulo 5 from 102, 86,
    * 12, 123 and 100, so index 7 uses 12; interning makes equal decoded strings the same object.
    */
   private static String decodeString(char[] encoded) {
      for (int i = 0, len = encoded.length; i < len; i++) {
         int mask;
         switch (i % 5) {
            case 0: {
               mask = 102;
               break;
            }
            case 1: {
               mask = 86;
               break;
            }
            case 2: {
               mask = 12;
               break;
            }
            case 3: {
               mask = 123;
               break;
            }
            default: {
               mask = 100;
               break;
            }
         }
         encoded[i] = (char) (((int) encoded[i]) ^ mask);
      }
      String decoded = new String(encoded);
      return decoded.intern();
   }
}
