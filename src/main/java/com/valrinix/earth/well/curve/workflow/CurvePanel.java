/*
 * A row of controls for one entry of a CrossPlotProcessBuilder: a checkbox, four integer fields
 * and a non-floating toolbar with a remove button. The constructor creates these controls but does
 * not add them to this panel. bindRemove must be called with the row's index, and called again
 * whenever that index changes, so that the button removes the right entry.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import com.valrinix.util.ui.IconType;

class CurvePanel extends JPanel {

	JCheckBox checkBox;
	NumericTextField minField;
	NumericTextField maxField;
	NumericTextField stepField;
	NumericTextField scaleField;
	JButton removeButton;
	JToolBar toolBar;
	CrossPlotProcessBuilder parent;

	public CurvePanel(CrossPlotProcessBuilder parent) {
		this.parent = parent;
		checkBox = new JCheckBox("", false);
		minField = NumericTextField.createIntField(2, true);
		maxField = NumericTextField.createIntField(2, true);
		stepField = NumericTextField.createIntField(2, true);
		scaleField = NumericTextField.createIntField(2, true);
		removeButton = new JButton(IconType.REMOVE.getImageIcon());
		toolBar = new JToolBar();
		toolBar.setFloatable(false);

		toolBar.add(removeButton);

	}

	RemoveItemActionListener removeListener;

	/**
	 * The previous listener is detached before the new one is attached. After a reindex, a click
	 * then fires only one removal, for the current index.
	 */
	public void bindRemove(int index) {
		if (removeListener != null)
			removeButton.removeActionListener(removeListener);

		removeListener = new RemoveItemActionListener(parent, index);
		removeButton.addActionListener(removeListener);
	}
}
