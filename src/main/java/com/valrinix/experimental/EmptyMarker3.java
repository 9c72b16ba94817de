/*
 * A public class with no state and only a no-argument constructor.
 */
package com.valrinix.experimental;

public class EmptyMarker3 {
	public EmptyMarker3() { super(); }
}
