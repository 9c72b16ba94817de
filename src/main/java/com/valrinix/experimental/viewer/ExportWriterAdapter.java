package com.valrinix.experimental.viewer;

import java.io.Writer;

import com.valrinix.util.fileio.ResourceWriter;

/** Writes the application session to the supplied writer. */
class ExportWriterAdapter implements ResourceWriter {
    final ProjectActionListener app;

    /** Creates an adapter writing the session of the given listener's application. */
    ExportWriterAdapter(ProjectActionListener app) {
        this.app = app;
    }

    @Override
    public void write(String key, Writer w) throws Exception {
        // The resource key is ignored; the whole session is always written.
        InsightApplication.accessWriteSessionTo(app.application, w);
    }
}
