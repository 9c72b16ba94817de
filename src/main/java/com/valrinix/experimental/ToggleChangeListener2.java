/*
 * On any change event, reads the enabledFlag in the panel's settings and calls applyEnabled with
 * its negation, so true passes false and false passes true.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleChangeListener2 implements ChangeListener 
{
	final ComparisonVolumeProduct panel;

	ToggleChangeListener2(ComparisonVolumeProduct panel)
	{
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) 
	{
		boolean enabled = ((Boolean)ComparisonVolumeProduct.getSettings(panel).enabledFlag.getValue()).booleanValue();
		panel.applyEnabled(!enabled);
	}
}
