/*
 * Pairs a name with a sort direction in mutable, package-visible fields.
 */
package com.valrinix.romulus;

class NamedHeader {
	com.valrinix.romulus.core.SortDirection header;
	String name;

	public NamedHeader(String name, com.valrinix.romulus.core.SortDirection header) {
		this.header = header;
		this.name = name;
	}
}
