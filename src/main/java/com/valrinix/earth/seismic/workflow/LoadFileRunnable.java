/*
 * Runs on the Swing event thread to accept a newly chosen secondary well file. It records the file
 * on the panel first, then reads and validates it, and rolls the selection back if reading fails.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.WellFileIO;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.IOException;

class LoadFileRunnable implements Runnable
{
    final LoadSUGatherPanel owner;
    final File file;
    
    LoadFileRunnable(LoadSUGatherPanel owner, File file)
    {
        this.owner=owner;
        this.file=file;
    }
    
    @Override
    public void run()
    {
        LoadSUGatherPanel.setSecondaryFile(owner, file);
        
        try
        {
            LoadSUGatherProcess.validateWellData(new WellFileIO().readFile(file));
        }
        catch (IOException e)
        {                
            // A read failure clears both the chooser and the stored file, so the panel does not
            // keep a file that could not be read. It then rethrows as the unchecked
            // ValidationException out of run().
            owner.secondaryFileChooser.setSelectedPath((String)null);
            LoadSUGatherPanel.setSecondaryFile(owner, null);
            throw new ValidationException(e);
        }
    }
}
