package com.valrinix.util;

/**
 * A {@link ValueListener} told element by element: an element added to (or changed in) the list
 * comes to {@link #addItem}, a removed one to {@link #removeItem}; whole-list changes are ignored
 * unless overridden.
 */
public abstract class ListChangeAdapter extends NullValueListener {
	public abstract void addItem(Object item);

	public abstract void removeItem(Object item);

	/**
	 * Overriding updateValue and removeValue bypasses NullValueListener's attach, handleValue,
	 * detach and onChanged hooks in this class.
	 */
	@Override
	public void updateValue(Object value) {
		addItem(value);
	}

	@Override
	public void removeValue(Object value) {
		removeItem(value);
	}
}
