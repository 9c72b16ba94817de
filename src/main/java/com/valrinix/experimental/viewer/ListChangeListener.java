/*
 * Each time a watched value changes, copies the angle list from the owner's stack rotation
 * settings into a table editor.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.process.StackRotationSettings;
import com.valrinix.util.ui.components.TableEditorPanel;

class ListChangeListener implements ChangeListener {
	final TableEditorPanel target;
	final ProcessParameterPanel owner;

	ListChangeListener(final ProcessParameterPanel owner, TableEditorPanel target1) {
		this.owner = owner;
		this.target = target1;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// owner.processor must be a StackRotationSettings, or this cast throws ClassCastException.
		List rows = (List) ((StackRotationSettings) owner.processor).angleInput.getValue();
		target.setRows(rows);
	}
}
