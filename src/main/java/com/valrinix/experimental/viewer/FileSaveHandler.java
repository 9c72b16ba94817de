package com.valrinix.experimental.viewer;

import java.io.File;

import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.fileio.FileProcessor;

class FileSaveHandler implements FileProcessor {

  final HorizonImportPanel owner;
  final ViewerModel2 settings;

  FileSaveHandler(HorizonImportPanel thisRef, ViewerModel2 avpanel) {
    owner = thisRef;
    settings = avpanel;
  }

  @Override
  public void process(File file) throws Exception {
    HorizonImportPanel.triggerExport(owner, this.settings, file);
  }
}
