/*
 * Sets the owning well view model's configuration flag to true on every change event, whatever the
 * event carries.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ApplyFlagListener implements ChangeListener
{
	final WellViewModel owner;

	ApplyFlagListener(WellViewModel wellViewModel)
	{
		owner = wellViewModel;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		owner.config.model.flag.setValue(true);
	}
}
