/*
 * Passes each file path that the FileSetListener2 callback delivers to the owning WaveletPanel's
 * loadFile.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.ui.FileSetListener2;

class FileSetListener implements FileSetListener2 {

    final WaveletPanel owner;

    FileSetListener(WaveletPanel panel) {
        owner = panel;
    }

    @Override
    public void fileSet(String file) {
        owner.loadFile(file);
    }
}
