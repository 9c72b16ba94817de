/*
 * Keeps a project view panel's tree display in step with changes to its model.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class ViewTreeListener implements TreeModelListener {

	ViewTreeListener(final ProjectViewPanel viewPanel) {
		this.viewPanel = viewPanel;
	}

	@Override
	public void treeStructureChanged(final TreeModelEvent treeModelevent) {
	}

	@Override
	public void treeNodesRemoved(final TreeModelEvent treeModelevent) {
		// Insertions and removals call updateUI, which reinstalls the tree's UI delegate and
		// rebuilds its layout. Plain node changes only repaint.
		ProjectViewPanel.getTree(viewPanel).updateUI();
	}

	@Override
	public void treeNodesInserted(final TreeModelEvent treeModelevent) {
		ProjectViewPanel.getTree(viewPanel).updateUI();
	}

	@Override
	public void treeNodesChanged(final TreeModelEvent treeModelevent) {
		ProjectViewPanel.getTree(viewPanel).repaint();
	}

	final ProjectViewPanel viewPanel;
}
