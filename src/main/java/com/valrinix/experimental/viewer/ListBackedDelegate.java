/*
 * Interaction tool whose items and active state come from an ItemsOverlay through its static
 * accessors; the package constructor ignores its mapper.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

class ListBackedDelegate extends AbstractInteractionTool
{
	final ItemsOverlay overlay;

	private ListBackedDelegate( ItemsOverlay nodeRenderers )
	{
		super();
		overlay = nodeRenderers;
	}

	@Override
	public List getItems()
	{
		return ItemsOverlay.accessGetItems( overlay );
	}

	@Override
	protected boolean isActive()
	{
		return ItemsOverlay.accessIsEditable( overlay );
	}

	ListBackedDelegate( ItemsOverlay nodeRenderers, ModelToListMapper mapper )
	{
		this( nodeRenderers );
	}
}
