/*
 * Responds to an action by queueing a MementoSaver, built from this listener's panel and key, to
 * run later on the Swing event thread.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class EntryActionListener implements ActionListener {
			final TableEditorPanel memento;
			final String key;
			EntryActionListener(TableEditorPanel memento, String key) {
				this.memento = memento;
				this.key = key;
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater (new MementoSaver(this));
			}
		}
