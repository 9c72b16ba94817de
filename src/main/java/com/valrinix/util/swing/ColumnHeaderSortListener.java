package com.valrinix.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Sorts an {@link ObservableTableModel} by the column whose header is clicked: each click steps the column's order
 * on (shift steps it back); without control the other columns' keys are dropped first.
 */
class ColumnHeaderSortListener extends MouseAdapter {
	final ObservableTableModel owner;

	ColumnHeaderSortListener(final ObservableTableModel owner, final Object accessorTag) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		final JTableHeader header = (JTableHeader) e.getSource();
		final TableColumnModel columns = header.getColumnModel();
		final int viewColumn = columns.getColumnIndexAtX(e.getX());
		if (viewColumn == -1) {
			return;
		}
		final int column = columns.getColumn(viewColumn).getModelIndex();
		// The order is read before any keys are cleared, so the step starts from this column's own
		// order.
		int order = owner.getSortOrder(column);
		if (!e.isControlDown()) {
			ObservableTableModel.clearSortKeysOf(owner);
		}
		order += e.isShiftDown() ? -1 : 1;
		// This wraps into -1..1. Clicks cycle 0 → 1 → -1 → 0, and shift runs the cycle backwards.
		// The +4 keeps the left operand of % non-negative, since Java's % of a negative number is
		// negative.
		order = (order + 4) % 3 - 1;
		owner.setSortOrder(column, order);
	}
}
