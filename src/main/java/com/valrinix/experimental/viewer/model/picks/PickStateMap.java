package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;

/** Switch table of {@link SortOrder}: which of a model's maps (1 to 4: A, B, D, E) holds each kind of pick. */
class PickStateMap {

	/**
	 * Indexed by ordinal; kinds not listed stay 0, which matches none of the four maps.
	 */
	static final int[] stateIndex = new int[SortOrder.values().length];

	static {
		stateIndex[SortOrder.AUTOPICKED_UNSMOOTHED.ordinal()] = 1;
		stateIndex[SortOrder.AUTOPICKED_SMOOTHED.ordinal()] = 2;
		stateIndex[SortOrder.REPICKED_UNSMOOTHED.ordinal()] = 3;
		stateIndex[SortOrder.REPICKED_SMOOTHED.ordinal()] = 4;
	}
}
