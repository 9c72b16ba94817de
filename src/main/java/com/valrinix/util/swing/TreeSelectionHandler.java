package com.valrinix.util.swing;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps the last selection event of the tree of a {@link TreeComboBox}; the box hands it on to its listeners
 * when the selection is committed.
 */
class TreeSelectionHandler implements TreeSelectionListener {
	final TreeComboBox owner;

	TreeSelectionHandler(TreeComboBox owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		TreeComboBox.setSelectionEvent(owner, new TreeSelectionEvent(owner, e.getPaths(), areNew(e), e.getOldLeadSelectionPath(),
				e.getNewLeadSelectionPath()));
	}

	private static boolean[] areNew(TreeSelectionEvent e) {
		javax.swing.tree.TreePath[] paths = e.getPaths();
		boolean[] isNew = new boolean[paths.length];
		for (int i = 0; i < paths.length; i++)
			isNew[i] = e.isAddedPath(i);
		return isNew;
	}
}
