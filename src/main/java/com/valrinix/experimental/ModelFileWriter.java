/*
 * A file-write action that wraps the given FileWriter in a PrintWriter and an IndentingWriter,
 * then has a ProductGraphicsWriter write a reference to the selection model supplied at
 * construction.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.fileio.FileWriteAction;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

final class ModelFileWriter implements FileWriteAction {
    final SeismicSelectionModel model;


    ModelFileWriter(SeismicSelectionModel model) {
        this.model = model;
    }


    @Override
    public void write(FileWriter writer) throws IOException {
        IndentingWriter indenter = new IndentingWriter(new PrintWriter(writer));
        ProductGraphicsWriter graphicsDumper = new ProductGraphicsWriter(indenter);
        graphicsDumper.writeReference(this.model);
    }
}
