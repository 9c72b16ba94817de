/*
 * Rebuilds the owner panel's product rows on every list change, whichever items were added or
 * removed.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.util.NullValueListener;

class SelectionListener2 extends NullValueListener {
	
	final ProductPanel owner;
	
	SelectionListener2(final ProductPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void updateLists(final List added, final List removed) {
		owner.rebuildProductRows();
	}

}
