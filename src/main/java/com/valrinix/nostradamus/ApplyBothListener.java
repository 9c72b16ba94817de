/*
 * Button handler that commits the item states of two ItemListPanels, first then second, and leaves
 * the window open, unlike ApplyBothAndCloseListener, which also disposes its frame after the same
 * two saves.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ItemListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyBothListener implements ActionListener
{
    final CrossplotPanel owner;
	final ItemListPanel firstAction;
	final ItemListPanel secondAction;

	ApplyBothListener(CrossplotPanel CrossplotPanel, ItemListPanel itemListPanel, ItemListPanel itemListPanel2) {
        owner = CrossplotPanel;
		firstAction = itemListPanel;
		secondAction = itemListPanel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        firstAction.saveItemStates();
        secondAction.saveItemStates();
	}

    }
