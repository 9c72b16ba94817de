/*
 * Adapts a Runnable to Swing's DocumentListener: insert, remove and attribute-change events all
 * run the same action, and the event itself is never inspected.
 */
package com.valrinix.earth.well.curve.workflow;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
	final CurveFilterEntryPanel owner;
	private Runnable action;

	DocumentChangeListener(CurveFilterEntryPanel owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		fire();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		fire();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		fire();
	}

	private void fire() {
		this.action.run();
	}
}
