/*
 * Reacts to selections in the secondary file chooser by queuing a load of the new file, ignoring
 * null and the File instance already stored as the secondary file. The stored file only changes
 * later, when the queued LoadFileRunnable runs and records it.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenSecondaryFileListener implements ActionListener
{
    final LoadSUGatherPanel owner;
    
    OpenSecondaryFileListener(LoadSUGatherPanel owner)
    {
        this.owner=owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final File newlySelectedFile;
        
        newlySelectedFile=owner.secondaryFileChooser.getSelectedFile();
        
        if(newlySelectedFile==null || newlySelectedFile==LoadSUGatherPanel.getSecondaryFile(owner))
            return;
            
        LoadSUGatherPanel.scheduleLoadFor(owner, newlySelectedFile);                
    }
}
