/*
 * Table header that shows a per-column tooltip taken from the FilterTableModel reached through the
 * owning HeaderTable's owner.
 */
package com.valrinix.proto.rock;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
class TooltipTableHeader extends JTableHeader {
	TooltipTableHeader(HeaderTable owner, TableColumnModel cm) {
		super(cm);
		this.owner = owner;
	}

	final HeaderTable owner;

	@Override
	public String getToolTipText(MouseEvent event) {
		java.awt.Point p = event.getPoint();
		// The view column under the pointer is mapped to its model index, so tooltips follow
		// columns when they are reordered.
		int index = columnModel.getColumnIndexAtX(p.x);
		int realIndex = columnModel.getColumn(index).getModelIndex();
		FilterTableModel tableModel = FilterTablePanel.getTableModel(owner.owner);
		return tableModel.getHeaderTooltip(realIndex);
	}
}
