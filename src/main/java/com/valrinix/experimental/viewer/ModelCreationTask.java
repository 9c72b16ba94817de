/*
 * Task whose compute step builds a new FolderTreeNode from the product tree's dataset reference
 * and from the tree model itself.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;

class ModelCreationTask extends ActionBase {

	ModelCreationTask(ProductTreeModel productTree) {
		model = productTree;
	}

	protected FolderTreeNode createNode() {
		return new FolderTreeNode(ProductTreeModel.getDatasetRef(model), model);
	}

	@Override
	protected Object compute() {
		return createNode();
	}

	final ProductTreeModel model;
}
