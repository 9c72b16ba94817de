/*
 * Change listener that, each time its bound value changes, selects in the tree view component
 * whatever that value now holds.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueSyncListener2 implements ChangeListener {
	final TreeViewComponent source;

	ValueSyncListener2(TreeViewComponent source) {
		this.source = source;
	}

	public void stateChanged(ChangeEvent e) {
		source.setSelectedValue(source.value.getValue());
	}
}
