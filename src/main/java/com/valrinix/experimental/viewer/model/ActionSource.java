package com.valrinix.experimental.viewer.model;

import java.util.List;

/** The actions (a menu's items) offered for a viewer model's current state. */
abstract class ActionSource {
	final ViewerModel model;

	ActionSource(ViewerModel model) {
		this.model = model;
	}

	/**
	 * Each subclass builds the items for model; model is fixed at construction.
	 */
	public abstract List getItems();
}
