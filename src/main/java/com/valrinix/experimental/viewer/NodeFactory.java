/*
 * Binder that wraps each ModelWrapper passed to bind in a new ModelWrapperNode for the same
 * product tree, using the fixed folder node as parent; any other argument fails the cast.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ListenerBinder;

class NodeFactory extends ListenerBinder {
	final ProductTreeModel productTree;
	NodeFactory(final FolderTreeNode volume2, final ProductTreeModel tree) {
		folder = volume2;
		productTree = tree;
	}

	final FolderTreeNode folder;
	public BaseTreeNode create(final ModelWrapper wrapper) {
		return new ModelWrapperNode(productTree, wrapper, folder);
	}
	@Override
	public Object bind(final Object a) {
		return create((ModelWrapper) a);
	}

}
