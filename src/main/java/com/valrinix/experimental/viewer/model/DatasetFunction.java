/*
 * Maps a SliceView to the ValueWrapper in its changeListener field, as a one-argument fj function.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.util.ValueWrapper;

final class DatasetFunction implements F {

	public ValueWrapper getDataset(SliceView sv) {
		return sv.changeListener;
	}

	@Override
	public Object f(Object dum) {
		return getDataset((SliceView) dum);
	}

}
