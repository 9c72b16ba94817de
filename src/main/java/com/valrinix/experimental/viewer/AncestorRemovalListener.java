/*
 * Disposes the owning scroll grid view's content once the view is removed from its ancestor
 * hierarchy. The move and add notifications do nothing.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRemovalListener implements AncestorListener
{
	final ScrollGridView owner;

	AncestorRemovalListener(ScrollGridView owner)
	{
		this.owner = owner;
	}

	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		ScrollGridView.contentOf(owner).dispose();
	}
	@Override
	public void ancestorMoved(AncestorEvent event)
	{
	}
	@Override
	public void ancestorAdded(AncestorEvent event)
	{
	}
}
