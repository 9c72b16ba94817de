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
	protected String validationMessage() {
		return HorizonPropertyDialog.getValidationMessage(dialog);
	}
	@Override
	protected Object compute() {
		return validationMessage();
	}
}
