package com.valrinix.util.swing;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Superclass for TreeModels. Initializes the fields of this superclass and
 * provides convenience methods for firing events.
 * 
 */
public abstract class TreeModelBase implements TreeModel {
	
	/**
	 * The list of listeners interested in changes to this tree model.
	 */
	protected EventListenerList listenerList = new EventListenerList();
	
	private JTree tree;

	/**
	 * Signals a change in the given node by firing a nodes-changed event for
	 * its path.
	 * 
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		fireTreeNodesChanged(this, path.getPath(), null, null);
	}

	/**
	 * Adds a TreeModelListener to the list of listeners interested in changes
	 * to this model.
	 * 
	 * @param l
	 *            the listener to add
	 */
	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	/**
	 * Removes a TreeModelListener from the list of listeners interested in
	 * changes to this model.
	 * 
	 * @param l
	 *            the listener to remove
	 */
	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * Returns an array of all added TreeModelListeners.
	 * 
	 * @return an array of all added TreeModelListeners.
	 */
	public TreeModelListener[] getTreeModelListeners() {
		return (TreeModelListener[]) listenerList
				.getListeners(TreeModelListener.class);
	}
	
	public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
	    Object[] children) {
		boolean loopBreak = SwingDialogs.loopBreak;
		Object listeners[] = listenerList.getListenerList();
		TreeModelEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
			}
			if (loopBreak)
				break;
		}
	}

	public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices,
	    Object[] children) {
		boolean loopBreak = SwingDialogs.loopBreak;
		Object listeners[] = listenerList.getListenerList();
		TreeModelEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
			}
			if (loopBreak)
				break;
		}
	}

	public void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices,
	    Object[] children) {
		boolean loopBreak = SwingDialogs.loopBreak;
		Object listeners[] = listenerList.getListenerList();
		TreeModelEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
			}
			if (loopBreak)
				break;
		}
	}

	public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
	    Object[] children) {
		boolean loopBreak = SwingDialogs.loopBreak;

		// well this is a bit of a stopgap..
		int retries = 10;
		while (retries-- > 0) {
			try {
				Object listeners[] = listenerList.getListenerList();
				TreeModelEvent e = null;

				for (int i = listeners.length - 2; i >= 0; i -= 2) {
					if (listeners[i] == TreeModelListener.class) {
						if (e == null) {
							e = new TreeModelEvent(source, path, childIndices, children);
						}

						((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
					}
					if (loopBreak)
						break;
				}
				return;
			} catch (NullPointerException e2) {
				// listeners added or removed while firing can cause an NPE; try again
				if (!loopBreak)
					continue;
			}
			break;
		}
	}

	/**
	 * @param tree
	 *          the tree to set
	 */
	public void setTree(JTree tree) {
		this.tree = tree;
	}

	/**
	 * @return the tree
	 */
	public JTree getTree() {
		return tree;
	}
	
}
