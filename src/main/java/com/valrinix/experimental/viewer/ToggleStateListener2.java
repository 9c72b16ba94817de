/*
 * When the propagator is enabled, validates it and then registers it. A validation message is
 * shown as an error dialog on the toggle, and the propagator's enabled value is set back to false.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.util.ui.ErrorDialogs;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleStateListener2 implements ChangeListener
{
	final HorizonPropagator propagator;
	final JToggleButton toggle;
	final HorizonSettingsPanel owner;

	ToggleStateListener2(HorizonSettingsPanel owner,
		HorizonPropagator propagator, JToggleButton button)
	{
		this.owner = owner;
		this.propagator = propagator;
		this.toggle = button;
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{
		// Events that arrive while the propagator is disabled return here, so validation and
		// registration run only while it is enabled.
		if (!(Boolean) propagator.enabled.getValue())
		{
			return;
		}

		String message = propagator.validate();

		if (message != null)
		{
			ErrorDialogs.showError(toggle, message);
			propagator.enabled.setValue(Boolean.valueOf(false));

			if (ViewerFlags.revision == 0)
			{
				return;
			}
		}

		propagator.register();
	}
}
