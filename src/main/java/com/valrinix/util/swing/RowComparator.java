package com.valrinix.util.swing;

import java.util.Iterator;

/**
 * A row of the model under an {@link ObservableTableModel}, ordered by the sort keys of that table, the first key
 * first. A key whose order is -1 ({@link ObservableTableModel#UNSORTED}) orders the other way round, as the arrow
 * of {@link ObservableTableModel#getSortIcon} shows.
 */
final class RowComparator implements Comparable {
	private final ObservableTableModel owner;
	private final int row;

	RowComparator(final ObservableTableModel owner, final int row) {
		this.owner = owner;
		this.row = row;
	}

	@Override
	public int compareTo(final Object o) {
		final int other = ((RowComparator) o).row;
		for (Iterator i = ObservableTableModel.sortKeysOf(owner).iterator(); i.hasNext();) {
			final Position key = (Position) i.next();
			final int column = Position.getX(key);
			final Object a = owner.getModel().getValueAt(row, column);
			final Object b = owner.getModel().getValueAt(other, column);
			int comparison;
			if (a == null && b == null) {
				comparison = 0;
			} else if (a == null) {
				comparison = -1;
			} else if (b == null) {
				comparison = 1;
			} else {
				comparison = owner.getComparator(column).compare(a, b);
			}
			if (comparison != 0) {
				return Position.getY(key) == ObservableTableModel.UNSORTED ? -comparison : comparison;
			}
		}
		return 0;
	}

	static int getRowIndex(final RowComparator r) {
		return r.row;
	}
}
