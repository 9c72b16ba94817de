/*
 * Draws each ProcessNode row in the tree using the node's label. Disabled nodes are shown gray and
 * disabled.
 */
package com.valrinix.workflow;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class WorkflowTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Every value in the tree must be a ProcessNode, or this cast throws ClassCastException.
		ProcessNode node = (ProcessNode) value;
		boolean enabled = node.isEnabled();
		if (enabled) {
			setTextNonSelectionColor(Color.black);
			// A nonzero WorkflowPanel.guardFlag also turns enabled nodes gray.
			if (WorkflowPanel.guardFlag != 0) {
				setTextNonSelectionColor(Color.gray);
			}
		} else {
			setTextNonSelectionColor(Color.gray);
		}
		// The colour is set first because the superclass uses the non-selection colour as the
		// foreground of unselected rows. setText comes after, so the node label replaces the
		// default text.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
				hasFocus);
		GraphicsUtils.markComponent(this);
		setEnabled(enabled);
		setText(node.getLabel());
		return this;
	}

	WorkflowTreeCellRenderer(ProcessEditorPanel panel) {
		super();
		this.owner = panel;
	}

	final ProcessEditorPanel owner;
}
