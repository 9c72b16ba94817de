/*
 * Supplies rows for a one-column curve table. Each row is a WorkflowNodeView wrapped around a
 * WorkflowPanel, either a new root panel from the shared TreeSelectionHandler2 or a panel handed
 * in by the table.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowPanel;

class CurveEntryFactory extends DataTableEntry {
	private final TreeSelectionHandler2 workflow;

	/**
	 * Built once at class load by passing the embedded constant through toChars and then decode.
	 * It is the only column name that getNames reports.
	 */
	private static String columnTitle = decode(toChars(""));

	public CurveEntryFactory(TreeSelectionHandler2 dataflow) {
		workflow=dataflow;
	}

	public String[] getNames() {
		return new String[] { columnTitle };
	}

	public ValueSource getEntry() {
		// A new row starts from a fresh root panel whose label is reset before the panel is
		// wrapped.
		WorkflowPanel panel = workflow.createRoot();
		panel.resetLabel();
		return new WorkflowNodeView(panel);
	}

	public ValueSource createEntry(WorkflowPanel panel) {
		return new WorkflowNodeView(panel);
	}

	@Override
	public ValueSource entryFor(Object o) {
		// The cast assumes the table passes in only WorkflowPanel objects; anything else throws
		// ClassCastException.
		return createEntry((WorkflowPanel) o);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 89);
		return chars;
	}

	// XOR-decodes the characters of an embedded string constant.
	private static String decode(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 103 : i % 5 == 1 ? 7
					: i % 5 == 2 ? 62 : i % 5 == 3 ? 50 : 89));
		return new String(chars).intern();
	}
}
