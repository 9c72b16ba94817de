/*
 * List listener that answers removals, clearing and additions alike with one full owner.refresh(),
 * ignoring which source and elements changed, so the view is rebuilt whole rather than patched.
 */
package com.valrinix.util;

import com.valrinix.util.ui.ListListener;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

/**
 * Refreshes the view upon any change of the list.
 */
class RefreshingChangeListener implements ListListener {
	RefreshingChangeListener(final ObservableListView owner){
		this.owner = owner;
	}
	/** {@inheritDoc} */
	public void itemsRemoved(final MessageList source, final Message[] elements) {
		owner.refresh();
	}
	/** {@inheritDoc} */
	public void listCleared(MessageList source) {
		owner.refresh();
	}
	/** {@inheritDoc} */
	public void itemsAdded(final MessageList source, final Message[] elements) {
		owner.refresh();
	}

	final ObservableListView owner;

}
