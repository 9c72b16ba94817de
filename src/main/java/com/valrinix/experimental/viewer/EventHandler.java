/*
 * On any event, rebuilds the polygon layer's shape from the layer, stores it back on the layer,
 * then refreshes the layer.
 */
package com.valrinix.experimental.viewer;

import java.util.EventObject;

class EventHandler extends com.valrinix.util.AbstractEventListener
{
	EventHandler(final PolygonEditLayer owner)
	{
		this.owner = owner;
	}

	@Override
	public void onEvent(final EventObject e)
	{
		PolygonEditLayer.setShape(owner, PolygonEditLayer.buildShapeOf(owner));
		owner.refresh();
	}

	final PolygonEditLayer owner;
}
