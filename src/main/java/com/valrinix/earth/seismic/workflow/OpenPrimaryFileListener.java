/*
 * Reacts to selections in the primary file chooser by recording the chosen file on the panel and
 * loading the volume from its absolute path.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenPrimaryFileListener implements ActionListener
{
	final LoadSUGatherPanel owner;
	
	OpenPrimaryFileListener(LoadSUGatherPanel owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final File file;
		final String dugioPath;

		file=owner.primaryFileChooser.getSelectedFile();

		// Skips an empty selection and a repeat of the stored File. The check compares references,
		// so an equal path in a new File object still reloads.
		if(file==null || file==LoadSUGatherPanel.getPrimaryFile(owner))
			return;
		
		LoadSUGatherPanel.setPrimaryFile(owner, file);
		dugioPath=file.getAbsolutePath();
		
		LoadSUGatherPanel.loadDataFor(owner, dugioPath);
	}
}
