package com.valrinix.util;

import java.util.List;

/**
 * A {@link ValueListener} that ignores every notification; subclasses
 * override the notifications they need.
 */
public class NullValueListener implements ValueListener {

	/**
	 * Whole-list changes are ignored here.
	 */
	@Override
	public void updateLists(List oldList, List newList) {
	}

	@Override
	public void updateValue(Object value) {
		// attach runs before handleValue, and in removeValue detach runs before onChanged.
		attach(value);
		handleValue(value);
	}

	@Override
	public void removeValue(Object value) {
		detach(value);
		onChanged(value);
	}

	/** The names subclasses give updateValue (an element added or changed) and removeValue (an element removed). */
	public void attach(Object value) {
	}

	public void handleValue(Object value) {
	}

	public void detach(Object value) {
	}

	public void onChanged(Object value) {
	}
}
