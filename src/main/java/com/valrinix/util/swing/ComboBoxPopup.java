package com.valrinix.util.swing;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo box popup as wide as its widest item, so items longer than the box stay readable.
 */
class ComboBoxPopup extends BasicComboPopup {

	ComboBoxPopup(JComboBox comboBox) {
		super(comboBox);
	}

	@Override
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
		// The popup is never narrower than pw. For example, a 120‑wide box whose items are 180
		// wide gets a 200‑wide popup.
		int width = Math.max(pw, list.getPreferredSize().width + 20);
		return super.computePopupBounds(px, py, width, ph);
	}
}
