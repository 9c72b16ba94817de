package com.valrinix.workflow;

/**
 * Passes the change events of a process on to the listeners of a
 * {@link ProcessEditorPanel}.
 * 
 */
class ProcessEventBridge implements ProcessListener {
	final ProcessEditorPanel editor;

	/**
	 * Creates new {@link ProcessEventBridge}.
	 * 
	 * @param delegate
	 *            the panel whose listeners get notified.
	 */
	ProcessEventBridge(final ProcessEditorPanel delegate) {
		this.editor = delegate;

	}

	/**
	 * Called when a process changes some of its content.
	 * 
	 * @param evt
	 *            the event object describing the change.
	 */
	@Override
	public void onChanged(final TaskResult evt) {
		editor.notifyListeners(evt);
	}

	@Override
	public void onRefresh() {
		// nothing to do here
	}
}
