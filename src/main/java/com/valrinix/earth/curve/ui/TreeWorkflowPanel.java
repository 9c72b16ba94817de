/*
 * Workflow panel whose only control is a tree-backed combo box with an add icon. A selection in
 * its tree goes to a CurveTreeSelectionListener built with this panel, and refresh rebuilds the
 * tree.
 */
package com.valrinix.earth.curve.ui;

import static com.valrinix.util.ui.IconType.ADD;

import com.valrinix.util.swing.TreeComboBox;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultTreeModel;

public class TreeWorkflowPanel
		extends CurveWorkflowPanel {
	private TreeComboBox
			addButton;

	public TreeWorkflowPanel(DefaultTreeModel treeModel) {

		addButton = new TreeComboBox(ADD.getImageIcon(), treeModel);
		addButton.addTreeSelectionListener(new CurveTreeSelectionListener(this));
	}

	@Override
	public JPanel buildPanel() {

		JToolBar bar = new JToolBar();
		// A fixed toolbar, so the button cannot be dragged out of the panel.
		bar.setFloatable(false);
		bar.add(addButton);

		// Create a dummy panel to get it to right-align.
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.LINE_AXIS));
		// The glue added before the toolbar takes all spare width, which pushes the toolbar to the
		// right edge.
		outerPanel.add(Box.createHorizontalGlue());

		outerPanel.add(bar);
		return outerPanel;
	}

	@Override
	public void refresh() {
		addButton.rebuildTree();
	}

	/**
	 * Package-level access to the combo box, for listeners that need its selection.
	 */
	static TreeComboBox getAddButton(TreeWorkflowPanel panel) {
		return panel.addButton;
	}

}
