/*
 * When the file selector reports a file, fills the owner's name field with the normalized path and
 * its description field with the formatted names of all selected files.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.FileSetListener2;

class FileSelectionListener2 implements FileSetListener2 {
	final SurveyMappingPanel owner;

	FileSelectionListener2(SurveyMappingPanel t) {
		owner = t;
	}

	@Override
	public void fileSet(String file) {
		SurveyMappingPanel.getNameField(owner).setText(SurveyConfig.normalizePath(file));
		SurveyMappingPanel.getDescriptionField(owner).setText(
				SurveyConfig.formatFileNames(SurveyMappingPanel.getFileSelector(owner).getSelectedFiles()));
	}
}
