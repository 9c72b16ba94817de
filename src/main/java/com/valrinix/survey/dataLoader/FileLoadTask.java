/*
 * Refills the loader model with the given files while holding the model's lock. It clears the
 * model, adds each File in iteration order, then calls select on it. While LoaderFrame.testMode is
 * set, only the first file is added.
 */
package com.valrinix.survey.dataLoader;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

/**
 * LockedWorker based Swing worker to load files in the background
 */
class FileLoadTask extends LockedWorker {
		
		/**
		 * Raw collection that must hold File objects, because each element is cast to File when it
		 * is added.
		 */
		final Collection files;
		final LoaderFrame loader;
		
	FileLoadTask ( LoaderFrame loader,Collection files ) {
        super( loader );
        this.loader = loader;
        this.files = files;
    }

    @Override
    protected void doWork() throws Exception {
    	
        // Read once before the loop, so a change to testMode during the loop does not affect this
        // run.
        boolean active = LoaderFrame.testMode;

        Collection files = this.files;
        // Clear, adds and select run as one block, so other code that also synchronizes on this
        // model never sees it half filled.
        synchronized (LoaderFrame.getLoaderModel(loader)) {
            LoaderFrame.getLoaderModel(loader).clear();
            
            for (Iterator iter = files.iterator(); iter.hasNext(); ) {
                File file = (File) iter.next();
               
                LoaderFrame.getLoaderModel(loader).addFile(file);

                if (active) {
                    break; // break at the first opportunity
                }
                
            }

            // Still inside the lock and after all adds, so the select call sees the finished list.
            LoaderFrame.getLoaderModel(loader).select(0, 1);
        }
        
    }
}
