/*
 * Thunk over the given change sources whose value is true only when the dialog passes checkValid
 * and checkHasType; checkHasType is skipped once checkValid fails.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class EnabledCondition extends Thunk {
	final HorizonPropertyDialog owner;

	EnabledCondition(HorizonPropertyDialog owner, ChangeSource... sources) {
		super(sources);
		this.owner = owner;
	}

	protected Boolean computeEnabled() {
		return HorizonPropertyDialog.checkValid(owner) && HorizonPropertyDialog.checkHasType(owner);
	}

	@Override
	protected Object compute() {
		return this.computeEnabled();
	}
}
