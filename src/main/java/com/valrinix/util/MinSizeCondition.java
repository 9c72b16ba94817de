/*
 * Thunk whose computed result is a Boolean saying whether the combo box model holds at least
 * minSize items; size 3 with minSize 3 gives true.
 */
package com.valrinix.util;

import javax.swing.ComboBoxModel;

final class MinSizeCondition extends Thunk {
	final ComboBoxModel model;
	final int minSize;

	MinSizeCondition(ComboBoxModel model, int minSize) {
		super();
		this.model = model;
		this.minSize = minSize;
	}

	protected Boolean isSizeReached() {
		return model.getSize() >= minSize;
	}

	protected Object compute() {
		return isSizeReached();
	}
}
