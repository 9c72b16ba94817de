/*
 * Picks one of four model entries by sort order, exposed as an fj F5 so it applies to five values
 * at once: the mode, then the four candidates.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import fj.F5;

class PickSelector implements F5 {
	final AbstractProductModel state;

	PickSelector(AbstractProductModel model) {
		state = model;
	}

	public ModelEntry select(SortOrder mode, ModelEntry entry1, ModelEntry entry2, ModelEntry entry3, ModelEntry entry4) {
		// Argument order matters: entries 1 to 4 match autopicked unsmoothed, autopicked smoothed,
		// repicked unsmoothed and repicked smoothed; any other mode gives null, and a null mode
		// throws NullPointerException at the switch.
		switch (mode) {
			case AUTOPICKED_UNSMOOTHED:
				return entry1;
			case AUTOPICKED_SMOOTHED:
				return entry2;
			case REPICKED_UNSMOOTHED:
				return entry3;
			case REPICKED_SMOOTHED:
				return entry4;
			default:
				return null;
		}
	}

	@Override
	public Object f(Object mode, Object entry1, Object entry2, Object entry3, Object entry4) {
		return select((SortOrder) mode, (ModelEntry) entry1, (ModelEntry) entry2, (ModelEntry) entry3, (ModelEntry) entry4);
	}
}
