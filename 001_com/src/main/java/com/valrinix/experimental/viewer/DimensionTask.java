package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.Version;

/** A wavelet set's start index, end index and count as one key. */
class DimensionTask extends Thunk {
	final WaveletSettings owner;

	DimensionTask(WaveletSettings owner, ChangeSource[] sources) {
		super(sources);
		this.owner = owner;
	}

	@Override
	protected Object compute() {
		return new Version(((Integer) owner.startIndex.getValue()).intValue(), ((Integer) owner.endIndex.getValue()).intValue(),
				((Integer) owner.count.getValue()).intValue());
	}
}
