/*
 * When the watched node's state changes, tells the tree model that this one node changed. It
 * passes the parent's path, the node's index in its parent and the node itself, so tree views
 * refresh that row. The node must have a parent, since node.parent is dereferenced.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.swing.TreeModelBase;

class NodeStateChangeListener implements ChangeListener
{

    final TreeModelBase tree;
    final BaseTreeNode nodeHolder;

    NodeStateChangeListener(BaseTreeNode nodeHolder, final TreeModelBase tree)
    {

        this.nodeHolder = nodeHolder;
        this.tree = tree;
    }


    @Override
    public void stateChanged(final ChangeEvent e)
    {

        BaseTreeNode node = this.nodeHolder;
        Object[] childNodes = {node};
        int[] childIndices = { node.parent.getIndex(node) };

        // The event source is the node holder, not this listener.
        tree.fireTreeNodesChanged(this.nodeHolder, BaseTreeNode.getTreePath(node.parent).getPath(), childIndices, childNodes);
    }


}
