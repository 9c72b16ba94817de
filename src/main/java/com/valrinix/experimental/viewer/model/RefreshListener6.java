/*
 * Makes the owning model refresh through AbstractViewerModel2.refreshCurrent whenever a watched
 * source reports a change; the event itself is not read.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener6
	implements ChangeListener
{

	RefreshListener6(AbstractViewerModel2 abstractviewermodel2)
	{
		owner = abstractviewermodel2;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		AbstractViewerModel2.refreshCurrent(owner);
	}

	final AbstractViewerModel2 owner;
}
