/*
 * Derived property that follows a source value holding a ViewerModel and yields that model's
 * viewSource, or null when no model is set.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

class ModelDataWrapper extends DerivedProperty {

	ModelDataWrapper(ProfileRenderer renderer, ValueWrapper source) {
		super(source);
		this.renderer = renderer;
	}

	protected ValueWrapper sourceOf(ViewerModel model) {
		return (model == null) ? null : model.viewSource;
	}

	@Override
	protected ValueWrapper derive(Object source) {
		// The source must be a ViewerModel or null, or the cast throws.
		return sourceOf((ViewerModel) source);
	}

	final ProfileRenderer renderer;
}
