/*
 * Text field bound to a ValueWrapper: a TextSync is run once at construction with a null event to
 * set the first contents, then put first among the wrapper's listeners.
 */
package com.valrinix.util;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

final class BoundTextField extends JTextField {

	final ValueWrapper source;
	private ChangeListener listener;

	BoundTextField(ValueWrapper source) {
		this.source = source;
		this.listener = new TextSync(this);
		this.listener.stateChanged(null);
		this.source.addChangeListenerFirst(this.listener);
	}
}
