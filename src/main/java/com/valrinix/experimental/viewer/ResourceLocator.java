/*
 * Looks up resources on the system class path first. When that fails, findResourceUrl builds a URL
 * from two decoded parts plus the path, and openResource opens the path as a local file.
 */
package com.valrinix.experimental.viewer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

 public class ResourceLocator {

 	  /**
 	   * These become the protocol and host of the fallback URL in findResourceUrl.
 	   */
 	  private static String[] netPathParts = {decodeString(toXorChars("")), decodeString(toXorChars(""))};

      public static URL findResourceUrl(final String path) throws IOException {
         URL resource = ClassLoader.getSystemResource(path);
         if (resource == null) {
             // This URL constructor throws MalformedURLException, an IOException, for example when
             // the protocol is unknown.
             resource = new URL(netPathParts[0], netPathParts[1], path);
         }
         return resource;
     }
 
     public static InputStream openResource(final String path) throws IOException {
         InputStream is = ClassLoader.getSystemResourceAsStream(path);
         // A missing file makes FileInputStream throw FileNotFoundException, so this method never
         // returns null.
         if (is == null) {
             is = new FileInputStream(path);
         }
         return is;
     }

    /**
     * Only a one-character input gets this extra XOR; any other length passes through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    // Decodes a scrambled string constant.
    private static String decodeString(char[] chars) {
        // Each char is XORed in place with a key picked by its index modulo 5, so the keys repeat
        // every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
 }
