/*
 * Item listener for the checkbox inside a tree cell editor. When the box toggles, it first asks
 * the editor to stop editing. Only if that succeeds does it copy the checkbox state into the
 * edited value and then call the editor's stopEditing helper.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionToggleListener implements ItemListener {

	SelectionToggleListener(CheckboxTreeCellEditor vCheckboxTreeCellEditor) {
		this.vCheckboxTreeCellEditor = vCheckboxTreeCellEditor;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// If stopCellEditing returns false, the toggle is ignored and the edited value keeps its
		// previous checked state.
		if (vCheckboxTreeCellEditor.stopCellEditing()) {
			CheckboxTreeCellEditor.getValue(vCheckboxTreeCellEditor)
					.setChecked(CheckboxTreeCellEditor.getRenderer(vCheckboxTreeCellEditor)
							.getCheckBox()
							.isSelected());

			CheckboxTreeCellEditor.stopEditing(vCheckboxTreeCellEditor);
		}
	}

	final CheckboxTreeCellEditor vCheckboxTreeCellEditor;
}
