/*
 * Copies the text area's full text into the owning ObservableValue through setValueNotify after
 * every insert, removal or attribute change, so the value follows each edit.
 */
package com.valrinix.util;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Pipe updates from the text area to the underlying value.
 */
final class TextAreaBinding implements DocumentListener
{
	final ObservableValue owner;
	final JTextArea textArea;

	TextAreaBinding(ObservableValue owner, JTextArea textArea)
	{
		this.owner = owner;
		this.textArea = textArea;
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		owner.setValueNotify(textArea.getText());
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		owner.setValueNotify(textArea.getText());
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		// Attribute changes also land here, so the value can be set again to identical text.
		owner.setValueNotify(textArea.getText());
	}
}
