package com.valrinix;

import org.jscience.physics.quantities.Length;

/**
 * A length in the crossplot panel's list of levels, shown as its value.
 */
class LengthWrapper {
	final Length length;

	LengthWrapper(Length length) {
		this.length = length;
	}

	@Override
	public String toString() {
		// A missing length shows as "null" instead of throwing.
		return String.valueOf(length);
	}
}
