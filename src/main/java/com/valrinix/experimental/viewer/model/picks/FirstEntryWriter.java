package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

import java.util.TreeMap;

/** Passes on the first pick of each cell's picks (a TreeMap), at the pick's own position. */
class FirstEntryWriter implements FloatObjectConsumer2d {
	final DiscreteSampleFilter owner;
	final ObjectConsumer2d target;

	FirstEntryWriter(DiscreteSampleFilter owner, ObjectConsumer2d target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void accept(float x, float y, Object value) {
		TreeMap picks = (TreeMap) value;
		// A cell with no picks writes nothing; firstEntry() would return null there.
		if (picks.isEmpty())
			return;
		AbstractRecord first = (AbstractRecord) picks.firstEntry().getValue();
		// The first pick in the TreeMap's key order is written at its own top and bottom; the
		// incoming x and y are ignored.
		target.accept(first.getTop(), first.getBottom(), first);
	}
}
