/*
 * On each change event, sets the panel's selected file to the source's current value. A null value
 * passes the cast; a non-File value throws ClassCastException.
 */
package com.valrinix.util;

import com.valrinix.util.ui.FileChooserPanel;

import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FileChangeListener implements ChangeListener {

  final FileChooserPanel panel;
  final ObservableValue source;

  FileChangeListener(FileChooserPanel _panel, ObservableValue _source) {
    panel = _panel;
    source = _source;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    panel.setSelectedFile((File) source.getValue());
  }
}
