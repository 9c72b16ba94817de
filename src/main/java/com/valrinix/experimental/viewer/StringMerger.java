/*
 * Two-argument function that merges two strings by preferring the second one when it is non-null.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

class StringMerger implements F2 {

	StringMerger(final ProductFormPanel owner) {
		this.owner = owner;
	}

	public String pickNonNull(final String txt1, final String txt2) {
		// ("a", null) gives "a", ("a", "b") gives "b", and two nulls give null.
		return txt2 != null ? txt2 : txt1;
	}

	@Override
	public Object f(final Object obj, final Object obj1) {
		return pickNonNull((String) obj, (String) obj1);
	}

	final ProductFormPanel owner;
}
