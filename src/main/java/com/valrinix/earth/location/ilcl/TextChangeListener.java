/*
 * Passes the full text of a Swing document to the owning LocationPanel whenever the document
 * changes in any way. Inserts, removals and attribute changes all take the same path: read the
 * text, then hand it to the panel.
 */
package com.valrinix.earth.location.ilcl;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class TextChangeListener implements DocumentListener {
	final LocationPanel owner;

	TextChangeListener(LocationPanel panel) {
		this.owner = panel;
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		updateFromDocument(event.getDocument());
	}

	private void updateFromDocument(Document document) {
		try {
			// Reads the whole document each time, so the panel always gets the complete current
			// text rather than just the changed fragment.
			String str = document.getText(0, document.getLength());
			LocationPanel.handleTextChange(owner, str);
		} catch (BadLocationException ex) {
			// If reading the text fails, the failure is ignored and the panel is not notified for
			// this event.
			;
		}
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		updateFromDocument(event.getDocument());
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		updateFromDocument(event.getDocument());
	}

}
