/*
 * Passes each file name it is told about to the page's loader through loadFiles, and drops the
 * name while the page has no loader.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ui.FileSetListener2;

class FileSetListener implements FileSetListener2 {
    final WizardPage2 page;

    FileSetListener(WizardPage2 page2) {
        page = page2;
    }

    @Override
    public void fileSet(String fileName) {
        if (page.getLoader() != null) {
            page.getLoader().loadFiles(fileName);
        }
    }
}
