/*
 * Reads a serialized DataTableEntryModel from the file named by the document's label in run and
 * hands it to the document owner in onFinished. The memento field carries the result between those
 * two calls.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.swing.ProgressTask;

import java.io.FileNotFoundException;
import java.io.FileReader;

class FileLoadTask extends ProgressTask {
  final SwatchAction document;
  DataTableEntryModel memento;

  FileLoadTask(SwatchAction document) {
    this.document = document;
  }

  @Override
  public Object run() {
    try {
      ReportingSerializer serializer = new ReportingSerializer();
      final FileReader fr = new FileReader(document.label);
      memento = (DataTableEntryModel)serializer.readMementoFromReader(fr).getOriginator();
      return null;
    }
    catch(FileNotFoundException fnfe) {
      // A missing file becomes an unchecked exception, and memento stays as it was.
      throw new RuntimeException(fnfe);
    }
  }

  @Override
  public void onFinished() {
    document.owner.setModel(memento);
  }
}
