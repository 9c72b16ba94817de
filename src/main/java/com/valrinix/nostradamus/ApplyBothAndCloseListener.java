/*
 * Button handler that commits the pending item states of two ItemListPanels, first then second,
 * and then closes the window that holds them; the panels and the frame are fixed when the listener
 * is built.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ItemListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class ApplyBothAndCloseListener implements ActionListener {
    final CrossplotPanel owner;
    final JFrame frame;
	final ItemListPanel firstAction;
	final ItemListPanel secondAction;

	ApplyBothAndCloseListener(CrossplotPanel CrossplotPanel, ItemListPanel itemListPanel, ItemListPanel itemListPanel2, JFrame jframe) {
        owner = CrossplotPanel;
		firstAction = itemListPanel;
		secondAction = itemListPanel2;
        frame = jframe;
	}
		@Override
		public void actionPerformed(ActionEvent e) {
        // Both saves run before dispose, so the edits are committed while the frame and its panels
        // are still open.
        firstAction.saveItemStates();
        secondAction.saveItemStates();
        frame.dispose();
		}

	}
