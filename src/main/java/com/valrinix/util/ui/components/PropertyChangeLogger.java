/*
 * Sends the property name, the new value and the event to System.out.printf under one format
 * string built at class load; Formatter ignores any argument the format does not refer to.
 */
package com.valrinix.util.ui.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// prints every property change to standard output
final class PropertyChangeLogger implements PropertyChangeListener {
  @Override
  public void propertyChange(PropertyChangeEvent pce) {
    System.out.printf(strings, pce.getPropertyName(), pce.getNewValue(), pce);
  }
  private static String strings = decode(toChars(""));
private static char[] toChars(String value) {
	char[] c = value.toCharArray();
	if (c.length ==  1) {
	    c[0] = (char) (c[0] ^ 96);
	}
	return c;
}
/**
 * XORs each character with 14, 127, 106, 112 or 96 by index modulo 5 and interns the result;
 * toChars XORs a one-character input with 96 first.
 */
private static String decode(char[] c) {
	int len = c.length;
	for (int i = 0; i < len; i++) {
	    switch (i % 5) {
	        case 0:
	            c[i] = (char) (c[i] ^ 14);
	            break;
	        case 1:
	            c[i] = (char) (c[i] ^ 127);
	            break;
	        case 2:
	            c[i] = (char) (c[i] ^ 106);
	            break;
	        case 3:
	            c[i] = (char) (c[i] ^ 112);
	            break;
	        default:
	            c[i] = (char) (c[i] ^ 96);
	    }
	}
	return new String(c).intern();
}
}
