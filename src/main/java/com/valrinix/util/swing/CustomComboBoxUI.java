/*
 * Motif combo box look that uses a ComboBoxPopup for the drop-down.
 */
package com.valrinix.util.swing;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import java.awt.Dimension;

import javax.swing.plaf.basic.ComboPopup;

class CustomComboBoxUI extends MotifComboBoxUI
{
	private CustomComboBoxUI()
	{
		super();
	}
	protected ComboPopup createPopup() {
		return new ComboBoxPopup(comboBox);
	}
    /**
     * Widens the arrow button's preferred size by its left and right insets and keeps the height:
     * a preferred width of 15 with insets 2 and 2 gives 19.
     */
    public Dimension computeArrowButtonSize()
    { Dimension size=arrowButton.getPreferredSize(); size=new Dimension(size.width+arrowButton.getInsets().left+arrowButton.getInsets().right,size.height);
      return size;
    }
}
