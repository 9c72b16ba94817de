/*
 * Forwards each file path set by the chooser to the wizard model as a File, so the wizard always
 * holds the latest choice.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ui.FileSetListener2;

import java.io.File;

class FileSelectionListener3 implements FileSetListener2 {
    final DataLoadPanel owner;
    final DataLoaderModel wizard;

    FileSelectionListener3(DataLoadPanel owner, DataLoaderModel wizard) {
        this.owner = owner;
        this.wizard = wizard;
    }

    @Override
    public void fileSet(String filePath) {
        wizard.setFile(new File(filePath));
    }
}
