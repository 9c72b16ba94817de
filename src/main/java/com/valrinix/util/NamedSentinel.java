/*
 * Gives a NonInstantiable subclass whose toString returns a fixed name, built once when the class
 * loads.
 */
package com.valrinix.util;

/** A special instance with a name. */
final class NamedSentinel extends NonInstantiable {

  NamedSentinel(){
    super(null);
  }

  @Override public String toString() {
    return singletonName;
  }
  private static String singletonName = "";

  private static char[] decodeChars(String s) {
    char[] buf = s.toCharArray();
    int len = buf.length;
    if (len == 1) {
      buf[0] ^= 0x69;
    }
    return buf;
  }

  private static String decode (char[] buf) {
    int mdref = 0;
    char[] hashedStr = buf; int buflen = buf.length;
    for (;buflen>mdref;mdref++) {
      int prime = 0;
      switch (mdref%5) {
        case 0 : {prime = 0x8; break;}
        case 1 : {prime = 0x48; break;}
        case 2 : {prime = 0x1; break;}
        case 3 : {prime = 0x53; break;}
        default : {prime = 0x69; break;}
      }
      buf[mdref] ^= prime;
    }
    return new String(hashedStr).intern();
  }
  static {
    // Runs after the field initializer above because static initializers run in text order, so it
    // transforms the literal assigned there; moving this block above the field would let the
    // field's initializer overwrite the result.
    singletonName = decode(decodeChars(singletonName));
  }
}
