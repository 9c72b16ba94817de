/*
 * Saves the horizon when fired, collects any problems in a message list, and shows them in a
 * dialog only if there are some.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** Writes the horizon to its file now, and shows what went wrong, if anything. */
class ExportAction extends ToolAction {
	final Horizon owner;

	ExportAction(Horizon owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final MessageList messages = new MessageList();
		// Horizon.save writes nothing unless the horizon is marked modified, so setting the flag
		// here forces the write even without edits.
		owner.setModified(true);
		owner.save(messages);
		if(messages.getCount() > 0) {
			// The dialog's parent is the event source when that is a Component; otherwise it has
			// no parent.
			new MessagePanel(messages).showDialog(e.getSource() instanceof Component ? (Component) e.getSource() : null);
		}
	}
}
