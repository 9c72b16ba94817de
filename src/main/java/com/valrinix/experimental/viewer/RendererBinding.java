package com.valrinix.experimental.viewer;

import com.valrinix.util.ListenerBinder;

/**
 * Maps product items to tree nodes using a product tree model.
 * 	<p>
 * 	The binding pairs each product item with a {@link ProcessTreeLeaf}
 *  instance that shares the same model and parent node.
 * 	</p>
 *
 */
class RendererBinding extends ListenerBinder
{

	
	
	
	
	final ProductTreeModel factory;
	final ProductTreeNode context;
	RendererBinding(final ProductTreeNode context, final ProductTreeModel factory)
	{
		super();
		this.context = context;
		this.factory = factory;
	}

	public BaseTreeNode createRenderer(final LineEntry item)
	{
		return new ProcessTreeLeaf(factory, item, context);
	}
	
	@Override
	public Object bind(final Object item)
	{
		return createRenderer((LineEntry)item);
	}
}
