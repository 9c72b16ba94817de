package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;

/** The volume-maths input table: its rows follow the process's inputs (ListRefreshListener) when they change. */
class ProcessConfigPanel extends TableEditorPanel {
	final ProcessFormPanel4 owner;
	/**
	 * The table's rows are rebuilt through this listener whenever the process's settings change.
	 */
	private final ChangeListener refreshListener = new ListRefreshListener(this);

	ProcessConfigPanel(ProcessFormPanel4 owner, DataTableEntry entry) {
		super(entry);
		this.owner = owner;
		((VolumeMathsProcess) owner.processor).settingsProperty.addChangeListener(refreshListener);
	}
}
