package com.valrinix.earth.well.curve;

import com.valrinix.workflow.Locatable;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * Fills the text field of the panel from the tree selection when the field is empty.
 */
class TreeSelectionTextUpdater implements TreeSelectionListener {

	final CurveFieldPanel panel;
	final WellCurvePanel nameField;
	
	TreeSelectionTextUpdater(CurveFieldPanel panel, WellCurvePanel nameField) {
		this.panel = panel; this.nameField = nameField;
	}
	
	/**
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		Locatable value = panel.source.getSelection();
		if (value == null) return;
		String text = panel.field.getText();
		if (StringUtils.isEmpty(text)) {
			panel.field.setText(value.getKey().toString());
		}
	}

}
