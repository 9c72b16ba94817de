/*
 * Answers every Swing change event by having the owning SortedList's sorter re-apply itself to
 * that list.
 */
package com.valrinix.util.collections;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
	final SortedList owner;

	ChangeHandler(SortedList paramRenderer) {
		this.owner = paramRenderer;
	}

	public void stateChanged(ChangeEvent ce) {
		this.owner.sorter.apply(this.owner);
	}
}
