/*
 * Fits the layout's axis range to the width of a docked panel. It finds the panel by name through
 * the application's dock manager and does nothing if the panel is missing or closed or there is no
 * layout model. Otherwise it resets the range to its own start and end, then shrinks it by any
 * width the model prefers beyond what the panel can show.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.util.DockablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeAction implements ActionListener {

  private static String strings = xor(xor(""));

  final InsightApplication app;

  ResizeAction(InsightApplication app) {
    this.app = app;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    DockablePanel statusBar = InsightApplication.dockManager(app).findPanel(strings);
    AxisRangeModel model = app.workspace.layoutModel;
    if (statusBar == null || !statusBar.isOpen() || model == null) return;

    // The available width is the panel view's width minus 50, plus the model's margin. For
    // example, preferred 900, view 800 and margin 20 give 900 - (800 - 50 + 20) = 130 to reduce.
    int deltaWidth =
      model.getPreferredWidth() - (statusBar.getView().getWidth() - 50 + model.getMargin());
    // Setting the range to its own bounds happens on every run, even when no reduction follows.
    model.setRange(model.getStart(), model.getEnd());
    // Zero or a negative value means the panel already has room, so nothing is reduced.
    if (0 < deltaWidth) model.reduceBy(deltaWidth);
  }

  private static char[] xor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x3f;
    }
    return chars;
  }

  private static String xor(char[] cryptic) {
    int size = cryptic.length;
    for (int index = 0; index < size; index++) {
      char key;
      switch (index % 5) {
        case 0:
          key = 0x40;
          break;
        case 1:
          key = 0x7e;
          break;
        case 2:
          key = 0x76;
          break;
        case 3:
          key = 0x17;
          break;
        default:
          key = 0x3f;
      }
      cryptic[index] ^= key;
    }
    return new String(cryptic).intern();
  }
}
