package com.valrinix.proto.rock;

import com.valrinix.proto.DepthSlice;
import com.valrinix.proto.SliceTable;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.util.Collection;
import java.util.List;

/**
 * Builds the editable list of a well's depth slices: one row per depth, each holding the elastic
 * values of the chosen items (rows edited by {@link ValueEditor}).
 */
public class CompetitionPanelFactory extends DataTableEntry {
	private final Collection items;

	/**
	 * The slices argument is not kept. Only items is stored, and it is read through getItems.
	 */
	public CompetitionPanelFactory(SliceTable slices, Collection items) {
		this.items = items;
	}

	public TableEditorPanel createListPanel(List slices) {
		TableEditorPanel panel = new TableEditorPanel(this, true);
		panel.setRows(slices);
		return panel;
	}

	@Override
	public String[] getNames() {
		// The table has two columns, both with empty headers.
		return new String[] { "", "" };
	}

	@Override
	public ValueSource getEntry() {
		// A new row starts at depth 0.0.
		return new ValueEditor(this, new DepthSlice(0.0));
	}

	@Override
	public ValueSource entryFor(Object slice) {
		// Rows must be DepthSlice instances. Anything else throws ClassCastException.
		return new ValueEditor(this, (DepthSlice) slice);
	}

	static Collection getItems(CompetitionPanelFactory factory) {
		return factory.items;
	}
}
