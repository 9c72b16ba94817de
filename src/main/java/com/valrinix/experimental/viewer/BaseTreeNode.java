/*
 * Base for nodes of a Swing tree model: each node keeps its name, its parent, a TreePath built
 * once at construction, and three observer bindings for data, state and selection. The child list
 * stays null until a subclass fills it, and each TreeNode query treats null as having no children.
 * A subclass sets children before calling registerListeners, which hooks the child list to a
 * ChangeBatch and the data binding to a NodeStateChangeListener, both bound to the tree model.
 */
package com.valrinix.experimental.viewer;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.valrinix.util.ObservableList;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.ValueListener;
import com.valrinix.util.swing.TreeModelBase;

public abstract class BaseTreeNode implements TreeNode {
	
	protected final BaseTreeNode parent;
	private final String name;
	private final TreePath treePath;
	private final ValueListener nodeListener;
	private final ChangeListener changeListener;
	
	protected final SourceBinding dataObservers, stateObservers, selectionObservers;

	protected ObservableList children;


	public BaseTreeNode(final TreeModelBase tree, final String _name, final BaseTreeNode _parent) {
		name = _name;
		parent = _parent;
		// The path holds the chain of ancestors from the root down to this node.
		treePath = parent == null
			? new TreePath(this)
			: parent.treePath.pathByAddingChild(this);
		
		dataObservers = new SourceBinding();
		stateObservers = new SourceBinding();
		selectionObservers = new SourceBinding();
		
		children = null;
		// Both listeners are created here but attached only in registerListeners, so nothing
		// reacts to changes before that call.
		nodeListener = new ChangeBatch(this, tree);
		changeListener = new NodeStateChangeListener(this, tree);		
	}
	
	protected void registerListeners() {
		// A null list marks a leaf or a node not yet filled, so no list listener is added.
		if (children != null) {
			children.scheduleAddListener(nodeListener);
		}		
		if (dataObservers != null) {
			dataObservers.addChangeListener(changeListener);
		}
	}
	
	static TreePath getTreePath(BaseTreeNode _node) {
		return _node.treePath;
	}
	
	abstract void setExpanded(boolean _b);

	/** The node's check box was (un)ticked: the node's selection value takes it. */
	void setChecked(final boolean checked) {
		selectionObservers.setValueNotify(Boolean.valueOf(checked));
	}
	
	Object getUserObject() {
		return null;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
    @Override
    public TreeNode getChildAt(int _childIndex) {
        // The index goes straight to the element list, so an out-of-range index throws from the
        // list instead of giving null.
        return children == null
        	? null
        	: (BaseTreeNode)children.getElementList().get(_childIndex);
    }

    @Override
    public int getChildCount() {
        return children == null
    		? 0
    		: children.getElementList().size();
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode _node) {
		return children == null
    		? -1
    		: children.getElementList().indexOf(_node);
    }

    @Override
    public Enumeration children() {
    	// A childless node gives null here, not an empty enumeration.
    	return children == null
    		? null
    		: Collections.enumeration(children.getElementList());
    }
}
