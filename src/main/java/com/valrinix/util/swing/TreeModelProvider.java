package com.valrinix.util.swing;

import javax.swing.tree.TreeModel;

/** Gives a tree model. */
public interface TreeModelProvider {
    TreeModel getTreeModel();
}
