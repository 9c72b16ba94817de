package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.util.NullValueListener;

/** Rebuilds the volume rows of a {@link ProductPanel} when products are added or removed. */
class ChangeAdapter extends NullValueListener {

	final ProductPanel owner;

	ChangeAdapter(final ProductPanel owner) {
		this.owner = owner;
	}

	@Override
	public void updateLists(final List added, final List removed) {
		// Both lists are ignored. Any change at all rebuilds every volume row.
		ProductPanel.accessRebuildVolumeRows(owner);
	}
}
