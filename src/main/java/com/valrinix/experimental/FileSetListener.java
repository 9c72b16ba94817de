package com.valrinix.experimental;

import com.valrinix.util.ui.FileSetListener2;

/** Loads the medium file the crossplot panel's file chooser was set to. */
class FileSetListener implements FileSetListener2 {
    final CrossplotPanel owner;

    FileSetListener(CrossplotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void fileSet(String fileName) {
        CrossplotPanel.invokePromptForValue(owner, fileName);
    }
}
