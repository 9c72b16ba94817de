package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ValueWrapper;

/** AbstractDragHandle, as the dip-line handle names it: the drop is applied by {@link #applyAnchor()}. */
public abstract class AbstractHandle extends AbstractDragHandle {
	/** A debugging switch the handles read; off unless set. */
	public static int debugFlag;

	/** The view model, under the name the handle reads it. */
	protected final ViewModelBase settings;

	protected AbstractHandle(ViewModelBase viewModel, SliceSettings layer, ValueWrapper enabled, ValueWrapper visible, ValueWrapper active) {
		super(viewModel, layer, enabled, visible, active);
		// The same object the base class gets as its view model, kept here under the name the
		// handle code reads.
		settings = viewModel;
	}

	/** Sets the position from the anchor point. */
	protected abstract void applyAnchor();

	@Override
	protected void applyDrag() {
		// The drop is applied only through applyAnchor, so subclasses work out their new position
		// from the anchor point there.
		applyAnchor();
	}
}
