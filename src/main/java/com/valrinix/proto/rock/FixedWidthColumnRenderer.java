/*
 * Cell renderer for a table whose leading two columns get a fixed width that grows to fit their
 * widest rendered label. On the first render it collapses those columns to one pixel. After that,
 * each render of column 0 or 1 widens that column to the label's preferred width plus padding
 * whenever that exceeds its current minimum. It also shows focus only on the cell at both the
 * selected row and the selected column.
 */
package com.valrinix.proto.rock;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
class FixedWidthColumnRenderer extends DefaultTableCellRenderer {
	private Font headerFont = null;

	/**
	 * Set on the first render, so the collapse happens once per renderer instance rather than once
	 * per cell.
	 */
	private boolean widthsApplied = false;

	final RockPanel owner;

	private void fixColumnWidths(JTable table) {
		TableColumnModel cm = table.getColumnModel();
		for (int i = 0; i < 2; i++) {
			cm.getColumn(i).setMinWidth(1);
			cm.getColumn(i).setMaxWidth(1);
			if (RockPanel.debugMode)
				break;
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object text,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// focus only on the cell that is both in the selected row and the selected column
		boolean selected = true;
		// This computed flag replaces the hasFocus value Swing passed in.
		if (table.getSelectedRow() != row)
			selected = false;
		if (table.getSelectedColumn() != column)
			selected = false;

		JLabel label = (JLabel) super.getTableCellRendererComponent(table,
				text, isSelected, selected, row, column);
		if (!widthsApplied) {
			widthsApplied = true;
			fixColumnWidths(table);
		}

		if (column <= 1) {
			Dimension dim = label.getPreferredSize();
			// Twenty pixels of padding on each side, so a 60-pixel label yields a width of 100.
			int minWidth = (int) dim.getWidth() + 20 * 2;
			TableColumn tCol = table.getColumnModel().getColumn(column);
			// Widths only ever grow, because a narrower label leaves the column as it is. Min and
			// max are set equal, which keeps the user from resizing the column.
			if (minWidth > tCol.getMinWidth()) {
				tCol.setMinWidth(minWidth);
				tCol.setMaxWidth(minWidth);
			}
		}

		return label;
	}

	FixedWidthColumnRenderer(RockPanel owner) {
		this.owner = owner;
	}
}
