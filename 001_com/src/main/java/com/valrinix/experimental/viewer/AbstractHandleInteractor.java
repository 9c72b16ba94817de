package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ValueWrapper;

/** AbstractDragHandle, as the line handle interactor names it: the drop is applied by {@link #applyValue()}. */
public abstract class AbstractHandleInteractor extends AbstractDragHandle {
	protected AbstractHandleInteractor(ViewModelBase viewModel, SliceSettings layer, ValueWrapper enabled, ValueWrapper visible, ValueWrapper active) {
		super(viewModel, layer, enabled, visible, active);
	}

	/** Sets the position from the anchor point. */
	protected abstract void applyValue();

	@Override
	protected void applyDrag() {
		applyValue();
	}
}
