/*
 * A file-processor callback that passes each file it receives to the owning document's save
 * method; any exception from save reaches the caller.
 */
package com.valrinix.experimental.viewer.model;

import java.io.File;

class FileOpenCallback implements com.valrinix.util.fileio.FileProcessor {

    final SectionDocument owner;

    FileOpenCallback(SectionDocument owner) {
        this.owner = owner;
    }

    @Override
    public void process(File argument) throws Exception {
        owner.save(argument);
    }
}
