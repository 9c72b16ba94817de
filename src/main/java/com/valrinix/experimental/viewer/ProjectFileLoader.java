/*
 * File callback that saves the current session to the chosen file and then records that file in
 * the recent list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.fileio.FileProcessor;

import java.io.File;

class ProjectFileLoader implements FileProcessor {
	final boolean overwrite;	
	final SaveSessionAction fileManager;
	
	ProjectFileLoader(SaveSessionAction fileManager, boolean overwrite) {
		this.fileManager = fileManager;
		this.overwrite = overwrite;
	}

	/**
	 * If saveSession throws, addRecent is never reached, so only files that saved without error
	 * are added to the recent list.
	 */
	public void process(File target) throws Exception {
		SaveSessionAction.getApplication(fileManager).saveSession(target, false, this.overwrite);
		SaveSessionAction.getApplication(fileManager).addRecent(target);
	}	
}
