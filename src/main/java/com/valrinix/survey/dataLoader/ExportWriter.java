package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;

/** Writes the header mapping's settings into the file chosen by the save action. */
class ExportWriter implements ResourceWriter {
    final FileChooserListener owner;

    ExportWriter(FileChooserListener owner) {
        this.owner = owner;
    }

    @Override
    public void write(String uri, Writer writer) throws Exception {
        owner.owner.save(writer);
    }
}
