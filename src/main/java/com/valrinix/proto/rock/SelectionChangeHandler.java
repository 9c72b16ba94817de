/*
 * Keeps the detail panel's data listener attached to the name properties of the viewer's current
 * secondary and source selections. On each change it detaches the listener from the previous pair
 * and reads the new pair from the viewer. It then shows the title label only when the new
 * selection is ready and re-attaches the listener at the front of each listener list.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionChangeHandler implements ChangeListener {
	private ModelNode selection;

	private NamedTreeNode selectedItem;

	final RockDetailPanel owner;

	SelectionChangeHandler(RockDetailPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (selection != null)
			selection.getNameProperty().removeChangeListener(RockDetailPanel.getDataListener(owner));
		if (selectedItem != null)
			selectedItem.nameProperty.removeChangeListener(RockDetailPanel.getDataListener(owner));
		selection = (ModelNode) RockDetailPanel.getViewer(owner).secondarySelection.getValue();
		selectedItem = (NamedTreeNode) RockDetailPanel.getViewer(owner).sourceSelection.getValue();
		boolean visible = selection.isReady();
		RockDetailPanel.getTitleLabel(owner).setVisible(visible);
		selection.getNameProperty().addChangeListenerFirst(RockDetailPanel.getDataListener(owner));
		selectedItem.nameProperty.addChangeListenerFirst(RockDetailPanel.getDataListener(owner));
	}
}
