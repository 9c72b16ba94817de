/*
 * Writes a DoubleTable to a FileWriter as the single string produced by the handler's serializer,
 * then flushes it; this class does not close the writer.
 */
package com.valrinix.util.fileio;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A writer strategy that writes contents from a table of information.
 */
class ContentWriter implements FileWriteAction {
    
    /**
     * Supplies the serializer used by write.
     */
    final DocumentFileHandler exporter;
    
    final DoubleTable document;
    
    ContentWriter(DocumentFileHandler exporter, DoubleTable document) {
        super();
        this.exporter = exporter;
        this.document = document;
    }
    
    @Override
    public void write(FileWriter writer) throws IOException {
        writer.write(exporter.serializer.format(this.document));
        writer.flush();
    }
    
    
}
