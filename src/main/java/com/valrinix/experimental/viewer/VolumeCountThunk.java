/*
 * Lazy value, tied to the given change sources, that is true when the count of the view's volume
 * data is greater than zero.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.VolumeView;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class VolumeCountThunk extends Thunk {

	VolumeCountThunk(VolumeView volumeView, ChangeSource[] deps) {
		super(deps);
		this.volumeView = volumeView;
	}

	protected Boolean evaluateCount() {
		return (VolumeView.getVolume(volumeView).getData().getCount() > 0);
	}

	@Override
	protected Object compute() {
		return evaluateCount();
	}

	final VolumeView volumeView;
}
