/*
 * Lazily computed flag that tells whether the horizon's propagator is active, evaluated through
 * Thunk and tied to the change sources given at construction.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class HasPreviewTask extends Thunk {
	final Horizon horizon;
	HasPreviewTask(Horizon horizon,
			ChangeSource[] dependencies) {
		super(dependencies);
		this.horizon = horizon;
	}
	protected Boolean computeHasPreview() {
		return horizon.isPropagatorActive();
	}

	@Override
	protected Object compute() {
		return computeHasPreview();
	}
}
