package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.WorkflowCaretaker;

import java.util.ArrayList;
import java.util.List;

/**
 * The model behind a {@link CurveFilterEntryPanel}: the depth range to keep, the filter rows (a curve with the
 * value bounds its samples must keep) and, unless all curves are filtered, the curves chosen one by one.
 */
public class BlockTask {

	final CurveFilterEntryPanel owner;
	private final UnitValuePanel leftPanel = new UnitValuePanel();
	private final UnitValuePanel rightPanel = new UnitValuePanel();
	private final List items = new ArrayList();
	private final List subItems = new ArrayList();
	private boolean enabled = true;

	BlockTask(CurveFilterEntryPanel owner) {
		this.owner = owner;
	}

	/** The top of the depth range. */
	public UnitValuePanel getLeftPanel() {
		return leftPanel;
	}

	/** The bottom of the depth range. */
	public UnitValuePanel getRightPanel() {
		return rightPanel;
	}

	/** The filter rows ({@link CurveWorkflowResult}). */
	public List getItems() {
		return items;
	}

	/** The curves chosen one by one ({@link CurveNode}), used when not {@link #isEnabled()}. */
	public List getSubItems() {
		return subItems;
	}

	/** Whether all curves are filtered rather than those chosen. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	void addItem(WorkflowCaretaker context) {
		items.add(new CurveWorkflowResult(context));
	}

	void addRange(double maxValue, double minValue, ContextReference source, WorkflowCaretaker context) {
		CurveWorkflowResult row = new CurveWorkflowResult(context);
		row.setMaxValue(maxValue);
		row.setMinValue(minValue);
		row.setSource(source);
		items.add(row);
	}

	void removeAt(int index) {
		items.remove(index);
	}

	void addNode(ContextReference source, WorkflowCaretaker context) {
		subItems.add(new CurveNode(source, context));
	}

	void removeSubItem(int index) {
		subItems.remove(index);
	}
}
