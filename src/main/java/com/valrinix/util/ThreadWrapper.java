/*
 * Holds a Thread and prints it as a fixed prefix followed by the thread's own text. Both package
 * constructors take a second argument that only selects the overload and is not stored; both
 * delegate to the private one. getThread gives static access to the held thread, and the prefix is
 * decoded once at class load.
 */
package com.valrinix.util;

class ThreadWrapper extends NonInstantiable {

  private final Thread thread;

  private ThreadWrapper(Thread thread) {
    super(null);
    this.thread = thread;
  }

  ThreadWrapper(Thread thread, AccessMarker marker) {
    this(thread);
  }

  @Override
  public String toString() {
    // The prefix is static, so every wrapper shares it; the thread's own toString supplies the
    // rest.
    return prefix + this.thread;
  }

  private static String prefix = decodeString(prepareChars(""));
  static  Thread getThread(ThreadWrapper threadWrapper) {
    return threadWrapper.thread;
  }
  /**
   * Flips a one-character input by XOR with a fixed character; inputs of any other length are
   * returned unchanged.
   */
  private static char[] prepareChars(String message) {
    char[] array = message.toCharArray();
    if (array.length ==  1) {

      array[0] = (char)(array[0] ^ '\r');
    }
    return array;
  }
  /**
   * Works in place, XORing each char with one of five key chars picked by index mod 5, then
   * interns the resulting string.
   */
  private static String decodeString(char[] charArray) {
    int i = 0;

    for (int j = charArray.length; j > i; i++) {
      char[] cArray = charArray;
      int j2 = i;
      char c = cArray[j2];
      switch(i%5) {
      case 0: 
        char c2 = '\031';
        c = (char)(c ^ c2);
        break;
      case 1: 
        char c3 = 'B';
        c = (char)(c ^ c3);
        break;
      case 2: 
        char c4 = '\031';
        c = (char)(c ^ c4);
        break;
      case 3: 
        char c5 = '%';
        c = (char)(c ^ c5);
        break;
      default: 
        char c6 = '\r';
        c = (char)(c ^ c6);
        break;
      }
      cArray[j2] = c;
    }
    return new String(charArray).intern();
  }
	ThreadWrapper(Thread thread, LazyFunction function) {
		this(thread);
	}
}
