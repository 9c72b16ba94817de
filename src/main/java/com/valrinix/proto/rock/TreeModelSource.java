/*
 * TreeModelProvider that hands out models produced by a TreeModelBuilder and stores the
 * ContextTree it belongs to.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.TreeModelProvider;

import javax.swing.tree.TreeModel;

class TreeModelSource implements TreeModelProvider {
    final TreeModelBuilder treeSource;
    final ContextTree owner;

    TreeModelSource(ContextTree owner, TreeModelBuilder treeSource) {
        this.owner = owner;
        this.treeSource = treeSource;
    }

    @Override
    public TreeModel getTreeModel() {
        // A new tree is requested from the builder on each call instead of being cached.
        return treeSource.createTree();
    }
}
