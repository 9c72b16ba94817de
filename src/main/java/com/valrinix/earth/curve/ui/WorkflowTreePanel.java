/*
 * A workflow panel whose only control is a tree combo button listing the nodes of the execution
 * history's tree model. A tree selection is handed to WorkflowSelectionListener2, which gets the
 * panel and can reach the button through getAddButton. buildPanel puts the button in a fixed
 * toolbar that horizontal glue pushes to the right edge.
 */
package com.valrinix.earth.curve.ui;

import static com.valrinix.util.ui.IconType.ADD;

import com.valrinix.util.swing.TreeComboBox;
import com.valrinix.workflow.ExecutionHistory;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultTreeModel;

public class WorkflowTreePanel
		extends CurveWorkflowPanel {
	private final TreeComboBox
			addButton;

	private final ExecutionHistory
			workflow;

	public WorkflowTreePanel(ExecutionHistory workflow) {

		this.workflow = workflow;

		DefaultTreeModel treeModel = workflow.getTreeModel();

		// The button shares the workflow's tree model, so nodes added to the history appear in its
		// tree.
		addButton = new TreeComboBox(ADD.getImageIcon(), treeModel);
		addButton.addTreeSelectionListener(new WorkflowSelectionListener2(this));
	}

	public ExecutionHistory getWorkflow() {
		return workflow;
	}

	@Override
	public JPanel buildPanel() {

		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(addButton);

		// Create a dummy panel to get it to right-align.
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.LINE_AXIS));
		// The glue takes up all spare width in the line axis, which leaves the toolbar at the
		// right.
		outerPanel.add(Box.createHorizontalGlue());

		outerPanel.add(bar);
		return outerPanel;
	}

	/**
	 * Package accessor for the private button, used by code outside the panel such as the
	 * selection listener.
	 */
	static TreeComboBox getAddButton(WorkflowTreePanel panel) {
		return panel.addButton;
	}

}
