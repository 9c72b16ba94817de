/*
 * Relays any change event to the owning LabelOverlay by calling its update with that overlay's own
 * owner field.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener3 implements ChangeListener
{
	ModelChangeListener3(final LabelOverlay owner)
	{
		this.owner = owner;
	}

	@Override
	public void stateChanged(final ChangeEvent e)
	{
		owner.update(owner.owner);
	}

	final LabelOverlay owner;
}
