/*
 * Holds one named entry of a file filter: a display name, an upper-cased associated text, a flag
 * and the owning filter.
 */
package com.valrinix.util.fileio;

class NamedOption {
	
	public final String name;
	public final String upperName;
	public final boolean flag;
	final FileNameFilter owner;

	public NamedOption(FileNameFilter name2, boolean flag2, String display,
			String assoc) {
		owner = name2;
		name = display;
		// assoc must be non-null.
		upperName = assoc.toUpperCase();
		flag = flag2;
	}

}
