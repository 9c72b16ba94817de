/*
 * Shows the String value of a ValueWrapper in a text pane, named after the wrapper. An
 * UpdateChangeListener is added first in the wrapper's listener list so the pane follows later
 * changes.
 */
package com.valrinix.util;

import javax.swing.JTextPane;
import javax.swing.event.ChangeListener;

final class BoundTextPane extends JTextPane {

  final ChangeListener changeListener = new UpdateChangeListener(this);
  final ValueWrapper binding;
  final boolean tracksViewportWidth;

  BoundTextPane(ValueWrapper valueWrapper, boolean trackWidth) {
    binding = valueWrapper;
    tracksViewportWidth = trackWidth;
    setName(valueWrapper.name);
    // Fills in the text before the listener is registered, so the pane is correct even before the
    // first change.
    updateText();
    valueWrapper.addChangeListenerFirst(changeListener);
  }

  void updateText() {
    String newText = (String) binding.getValue();
    // A null value shows as an empty pane.
    if (newText == null) newText = "";
    if (!getText().equals(newText)) {
      setText(newText);
    }
    revalidate();
  }

  /**
   * When true, the pane's width follows the viewport.
   */
  @Override
  public boolean getScrollableTracksViewportWidth() {
    return tracksViewportWidth;
  }
}
