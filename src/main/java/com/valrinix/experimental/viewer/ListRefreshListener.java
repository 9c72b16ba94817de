/*
 * On change, reloads the config panel's table rows from the settings list of its owner's
 * processor. That processor is cast to VolumeMathsProcess, so it must be one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ListRefreshListener implements ChangeListener
{
	final ProcessConfigPanel owner;

	ListRefreshListener(ProcessConfigPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.setRows((List) ((VolumeMathsProcess) owner.owner.processor).settingsProperty.getValue());
	}
}
