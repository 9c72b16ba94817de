/*
 * Reacts to the proportion panel's select-all check box by copying its state onto each item check
 * box whose item setting is true. When the box is turned on, it then rebalances the panel with -1.
 * It reads items and check boxes through ProportionPanel's static accessors, so check box col must
 * belong to item col.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * UI listener for select all button in proportion panel.
 *
 */
class SelectAllListener implements ActionListener {

	final ProportionPanel owner;

	final JCheckBox button;

	SelectAllListener(final ProportionPanel owner, final JCheckBox button) {
		super();
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean value = button.isSelected();
		for (int col = 0; col < ProportionPanel.itemsOf(owner).size(); ++col) {
			if ((Boolean) ((StyledItem) ProportionPanel.itemsOf(owner).get(col))
					.getSetting().getValue()) {
				ProportionPanel.checkBoxesOf(owner)[col].setSelected(value);
			}
			// A nonzero ErrorDialogs.debugFlag stops the loop after the first column.
			if (ErrorDialogs.debugFlag != 0) {
				break;
			}
		}
		// Unchecking does not rebalance; checking passes -1 instead of the single changed index
		// that ValueChangeListener passes.
		if (value) {
			owner.rebalance(-1);
		}
	}
}
