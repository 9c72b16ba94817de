package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileResetListener implements PropertyChangeListener {

	final DataLoaderModel dialog;
	final DataLoadPanel outer;

	FileResetListener(DataLoadPanel loadPanel, DataLoaderModel dlgModel) {
		this.outer = loadPanel;
		this.dialog = dlgModel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The cast picks the File overload of setFile for the null argument.
		dialog.setFile((File) null);

	}

}
