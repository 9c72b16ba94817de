package com.valrinix.experimental.viewer.model.horizon;

import fj.F;

/** The horizon's key bindings while it is selected, else null. */
class SelectedKeyBindings implements F {
	final Horizon owner;

	SelectedKeyBindings(Horizon owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object selected) {
		// Only Boolean.TRUE gives the bindings; false and null give none.
		return Boolean.TRUE.equals(selected) ? owner.actionMap : null;
	}
}
