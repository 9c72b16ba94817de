package com.valrinix.util.swing;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers for the tree of a {@link TreeComboBox}.
 */
public class TreeUtils {

	private TreeUtils() {
	}

	/** Expands every row of the tree, so the popup shows all its items. */
	public static void prepareTree(JTree tree) {
		// getRowCount is read on every pass. Expanding a row adds its children as rows, which the
		// loop then reaches, so every nested level is expanded too.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
	}

	/**
	 * The path to the first node (depth first) that is the object or holds it as user object; null if none
	 * or if the object is null.
	 */
	public static TreePath findPath(DefaultTreeModel model, Object object) {
		// getPathToRoot needs TreeNodes, so a root that is null or not a TreeNode gives null.
		if (model == null || object == null || !(model.getRoot() instanceof TreeNode))
			return null;
		TreeNode node = find((TreeNode) model.getRoot(), object);
		return node == null ? null : new TreePath(model.getPathToRoot(node));
	}

	private static TreeNode find(TreeNode node, Object object) {
		// The node itself is matched before its user object. The search is depth first in
		// pre-order, so the first match found wins even if later nodes match too.
		if (object.equals(node)
				|| (node instanceof DefaultMutableTreeNode && object.equals(((DefaultMutableTreeNode) node).getUserObject())))
			return node;
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeNode found = find(node.getChildAt(i), object);
			if (found != null)
				return found;
		}
		return null;
	}
}
