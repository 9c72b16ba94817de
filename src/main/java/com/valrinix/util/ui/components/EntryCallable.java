/*
 * Each call builds a new TableEditorPanel from the stored owner and button, so code that runs
 * Callables can create the panel on demand.
 */
package com.valrinix.util.ui.components;

import java.util.concurrent.Callable;

import javax.swing.JButton;

final class EntryCallable implements Callable {
	final DataTableEntry owner;
	final javax.swing.JButton button;
	EntryCallable(DataTableEntry owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}
	public TableEditorPanel createMemento() {
		return new TableEditorPanel (owner, button);
	}
  @Override public Object call() throws Exception {
    return createMemento ();
  }
}
