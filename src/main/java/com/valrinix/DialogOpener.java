package com.valrinix;

import com.valrinix.util.ui.MessagePanel;

/** Shows the messages of a well-tie export that had errors, over the tie panel's detail view. */
class DialogOpener implements Runnable {
	final ExportTask2 owner;

	DialogOpener(ExportTask2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new MessagePanel(owner.progress).showDialog(WellTiePanel.getDetailComponent(owner.context));
	}
}
