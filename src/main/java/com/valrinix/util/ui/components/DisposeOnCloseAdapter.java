/*
 * Hides and then disposes the given frame when its window is asked to close, releasing its native
 * window resources.
 */
package com.valrinix.util.ui.components;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DisposeOnCloseAdapter extends WindowAdapter {

  final Frame frame;

  DisposeOnCloseAdapter(Frame frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void windowClosing(WindowEvent windowEvent) {
    frame.setVisible(false);
    frame.dispose();
  }
}
