package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * Value calculation for {@link HorizonPropertyDialog}
 */
class ValueBinding extends Thunk {
	ValueBinding(final HorizonPropertyDialog property, final ChangeSource... hasValue) {
		super(hasValue);
		dialog = property;
	}
	final HorizonPropertyDialog dialog;

	/** A binding that takes the value of the source last bound to it (bindTo), as the model layers bind their textures' inputs. */
	static ValueBinding create() {
		return new ValueBinding(null) {
			@Override
			protected Object compute() {
				return bound == null ? null : bound.getValue();
			}
		};
	}

	com.valrinix.util.ValueWrapper bound;

	void bindTo(com.valrinix.util.ValueWrapper source) {
		if (source == bound) return;
		if (bound != null) removeDependencies(new ChangeSource[] { bound }); // follows only the source last bound
		bound = source;
		addDependencies(source);
		stateChanged(new javax.swing.event.ChangeEvent(source));
	}
	protected String validationMessage() {
		return HorizonPropertyDialog.getValidationMessage(dialog);
	}
	@Override
	protected Object compute() {
		return validationMessage();
	}
}
