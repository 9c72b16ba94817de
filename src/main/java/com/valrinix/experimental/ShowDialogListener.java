/*
 * Opens or raises the configuration panel of one DataViewModel when its action fires. Panels are
 * kept per owner in ConfigPanel's shared cache, created on first use and reused afterwards. Before
 * showing, dialogs holding other owners' panels are hidden; a panel already on screen just has its
 * frame brought to front instead of opening a new dialog.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

final class ShowDialogListener implements ActionListener {
  final DataViewModel owner;
  final SeismicViewerModel model;
  private static String[] labels = {decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars(""))};

  ShowDialogListener(DataViewModel owner, SeismicViewerModel model) {
    this.owner = owner;
    this.model = model;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    int flag = DataViewModel.flag;
    ConfigPanel panel = (ConfigPanel) ConfigPanel.getCache().get(owner);
    if (panel == null) {
      panel = new ConfigPanel(model, owner);
      ConfigPanel.getCache().put(owner, panel);
    }
    // Hide the dialogs of all other owners.
    for (Map.Entry entry : (Set<Map.Entry>) ConfigPanel.getCache().entrySet()) {
      // Owners are compared by reference; this owner's own panel is skipped.
      if (entry.getKey() != owner) {
        ConfigPanel value = (ConfigPanel) entry.getValue();
        value.getParent();
        JDialog dialog = GraphicsUtils.getAncestorDialog(value);
        if (dialog != null) {
          dialog.setVisible(false);
        }
      }
      // A nonzero DataViewModel.flag ends the loop after the first entry.
      if (flag != 0) {
        break;
      }
    }
    if (panel.isShowing()) {
      GraphicsUtils.getAncestorFrame((Component) panel).toFront();
    } else {
      ConfigPanel target = panel;
      // The apply action wraps an ApplyActionListener bound to this listener and the panel; the
      // dialog title is labels[0] followed by the owner's name.
      ToolAction action = ToolAction.createAction(labels[2], labels[1], new ApplyActionListener(this, target));
      ComponentFactory.showConfirmAction(
          (Component) event.getSource(), labels[0] + owner.getName(),
          target, target.actions, action);
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      // Only one-character strings get this extra XOR; others are returned unchanged.
      chars[0] ^= 0x4f;
    }
    return chars;
  }

  // Reverses the per-position XOR applied to the stored strings.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 115;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
