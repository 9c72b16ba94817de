/*
 * Creates each thread as a DaemonThread that carries this factory, the task and one label shared
 * by every thread. The label is computed once, when the class loads.
 */
package com.valrinix.experimental.viewer.model;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {

   @Override
   public Thread newThread(Runnable r) {
      Thread t = new DaemonThread(this, r, label);
      return t;
   }

    private static String label = decodeString(decodeChars(""));

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array gets this extra XOR before the positional pass; arrays of
        // other lengths are passed on unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    // reverses the XOR encoding of the string constant with a repeating five-value key
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets every thread share one String instance for the label.
        return new String(chars).intern();
    }

}
