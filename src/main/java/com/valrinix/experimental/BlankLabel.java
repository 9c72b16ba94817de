/*
 * Units whose toString always returns the empty string, so it shows no label text.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class BlankLabel extends Units {

	@Override
	public String toString() {
		return "";
	}

}
