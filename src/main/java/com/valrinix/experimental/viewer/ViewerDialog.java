/*
 * Shows a floating, non-modal dialog that holds a view of the first active gather summary in a
 * SeismicViewerModel. The selection is the model's gather summaries filtered by ActiveTraceFilter
 * and reduced to the first element or null. refresh rebuilds the dialog content from that
 * selection, hiding the dialog when there is none, and close detaches the listener before
 * disposing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ValueWrapper;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

public class ViewerDialog {
  private final JDialog dialog;
  private final SeismicViewerModel model;
  private final ChangeListener selectionListener = new StateChangeHandler2(this);
  private final ValueWrapper selection;
  private ModelToggleButton currentView;
  private boolean centered;
  private static String title = decode(toXorChars(""));

  public ViewerDialog(SeismicViewerModel model) {
    // Has no owner frame and is not modal, so the dialog does not block other windows.
    dialog = new JDialog((JFrame) null, title, false);
    this.model = model;
    selection =
        model.gatherSummaries
            .filter(new ActiveTraceFilter(this))
            .asSource()
            .map(Functions2.firstOrNull());
    dialog.setAlwaysOnTop(true);
    dialog.setResizable(false);
    dialog.addWindowListener(new WindowCloseHandler3(this));
    // selectionListener is attached before the first refresh; close removes it again.
    selection.addChangeListenerFirst(selectionListener);
    refresh();
  }

  private ModelToggleButton createView(SliceImageView modelView) {
    // Stored in currentView so the next refresh can remove it from the content pane.
    currentView =
        new ModelToggleButton(
            new ParameterFormPanel(modelView).buildPanel(),
            model.getDefaultSize(),
            model.getDefaultSize(),
            modelView,
            new JComponent[0]);
    // The toggle's buttons, toggle and enabled state are all turned off and it starts collapsed,
    // so it works only as a display.
    currentView.setButtonsVisible(false);
    currentView.setToggleEnabled(false);
    currentView.setEnabled(false);
    currentView.expanded.setValueNotify(false);
    return currentView;
  }

  private void refresh() {
    // The previous view is removed first so each refresh holds at most one view.
    if (currentView != null) dialog.getContentPane().remove(currentView);
    SliceImageView selected = (SliceImageView) selection.getValue();
    // A null selection hides the dialog without adding a view.
    if (selected == null) {
      dialog.setVisible(false);
      return;
    }
    dialog.getContentPane().add(createView(selected));
    dialog.pack();
    // Centers on the screen only the first time content is shown; later refreshes keep the current
    // position.
    if (!centered) {
      dialog.setLocationRelativeTo(null);
      centered = true;
    }
    dialog.setVisible(true);
  }

  public void close() {
    // The listener is removed first so that no refresh runs against a disposed dialog.
    selection.removeChangeListener(selectionListener);
    dialog.setVisible(false);
    dialog.getContentPane().removeAll();
    dialog.dispose();
  }

  static void refresh(ViewerDialog par0) {
    par0.refresh();
  }

  static ValueWrapper selectionOf(ViewerDialog par0) {
    return par0.selection;
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      // Only a one-character input gets this extra XOR; longer inputs pass through unchanged.
      chars[0] ^= 0x35;
    }
    return chars;
  }

  // Applies the rolling XOR key and interns the decoded text.
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      int key;
      // The key cycles with period 5 on the index; for example index 6 uses the case 1 key.
      switch (i % 5) {
        case 0:
          key = 33;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 35;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 53;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
