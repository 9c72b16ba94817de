package com.valrinix.util.swing;

/** Stops the editing of a {@link TreeNodeEditor} when run on the event dispatch thread. */
class DelegatingRunnable implements Runnable {
	final TreeNodeEditor editor;

	DelegatingRunnable(TreeNodeEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		TreeNodeEditor.fireStopped(editor);
	}
}
