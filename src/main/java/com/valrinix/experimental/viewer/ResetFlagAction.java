/*
 * On any action, sets the export panel's flag value to false through the panel's static flagOf
 * accessor.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFlagAction implements ActionListener
{
	final VolumeExportPanel owner;

	ResetFlagAction(VolumeExportPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		VolumeExportPanel.flagOf(owner).setValue(Boolean.valueOf(false));
	}
}
