package com.valrinix.proto.rock;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The table of the filter panel: its header shows each column's tooltip.
 */
@SuppressWarnings("serial")
class HeaderTable extends JTable {
	final FilterTablePanel owner;

	HeaderTable(FilterTablePanel owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		// This replaces JTable's default header so that each column's tooltip is shown.
		return new TooltipTableHeader(this, columnModel);
	}
}
