/*
 * A raw list of filters that starts out holding its owning filter as the first element.
 */
package com.valrinix.util.fileio;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
class OptionList extends ArrayList {
	
	final FileNameFilter owner;

	OptionList(FileNameFilter owner) {
		super();
		this.owner = owner;
		add(this.owner);
	}

}
