/*
 * Passes each file name reported through the FileSetListener2 callback to setValueNotify on the
 * given panel's observable.
 */
package com.valrinix.util.ui;

class FileChooserAdapter implements FileSetListener2 {
   final FileChooserPanel panel;

   FileChooserAdapter(FileChooserPanel fileChooserPanel) {
      panel = fileChooserPanel;
   }

   @Override
   public void fileSet(String fileName) {
      panel.observable.setValueNotify(fileName);
   }
}
