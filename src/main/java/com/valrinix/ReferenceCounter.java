/*
 * Observable counter with a derived countPositive value that tells whether the count is above
 * zero, plus a separate enabled switch that starts false.
 */
package com.valrinix;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

public class ReferenceCounter {
	public final ValueWrapper count = new ObservableValue(
			strings[1], Integer.valueOf(0)
	);
	public final ObservableValue enabled = new ObservableValue(
			strings[0], Boolean.valueOf(false)
	);
	/**
	 * Derived from count through PositiveTest; since count starts at 0, it begins false.
	 */
	public final ValueWrapper countPositive = count.map(new PositiveTest(this));

	public void increment() {
		// Locking on count makes the read, add and store a single step with respect to the other
		// method, and listeners are notified of the new value. Decrement has no lower bound, so
		// the count can go below zero.
		synchronized (count) {
			((ObservableValue)count).setValueNotify((Integer)count.getValue() + 1);
		}
	}

	public void decrement() {
		synchronized (count) {
			((ObservableValue)count).setValueNotify((Integer)count.getValue() - 1);
		}
	}
    private static String[] strings = {decodeString(decodeChars("")),decodeString(decodeChars(""))};;private static char[] decodeChars(String s){char[]a=s.toCharArray();if(a.length== 1)a[0]^='B';return a;};private static String decodeString(char[]a){for(int i=0,l=a.length;i<l;i++)a[i]^="\177W{JB".toCharArray()[i%5];return new String(a).intern();};
}
