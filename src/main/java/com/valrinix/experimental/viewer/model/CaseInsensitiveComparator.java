/*
 * Orders any two objects by comparing their toString() text while ignoring letter case.
 */
package com.valrinix.experimental.viewer.model;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {

	CaseInsensitiveComparator() {
	}

	@Override
	@SuppressWarnings({"unchecked"})
	public int compare(Object first, Object second) {
		// A null argument throws NullPointerException here, because toString() is called on each
		// argument.
		return first.toString().compareToIgnoreCase(second.toString());
	}

}
