/*
 * Copies a table's selection into a filter set. Once the selection has settled, the first selected
 * row is mapped to the model, and its rock record becomes the filter set's selection.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	final FilterTablePanel owner;

	ListSelectionHandler(FilterTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Ignores intermediate events while the selection is still changing.
		if (event.getValueIsAdjusting())
			return;
		int min = FilterTablePanel.getTable(owner).getSelectionModel().getMinSelectionIndex();
		// An empty selection gives -1 and leaves the filter set unchanged.
		if (min >= 0) {
			// The view index must be converted because sorting changes the row order.
			min = FilterTablePanel.getSorter(owner).convertRowIndexToModel(min);
			RockRow selectedRow = FilterTablePanel.getTableModel(owner).getRow(min);
			FilterTablePanel.getFilterSet(owner).selection.setValue(selectedRow
					.getRockRecord());
		}
	}
}
