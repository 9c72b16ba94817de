/*
 * A JTextArea mirroring a string ObservableValue: it takes the model's name, shows its value with
 * null as empty text and, when asked, as tooltip, and registers a listener first on the model.
 */
package com.valrinix.util;

import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;

/**
 * Bind area to a string property.
 */
final class BoundTextArea extends JTextArea {

  BoundTextArea(ObservableValue model, boolean tooltip) {
    this.model=model;
    this.tooltip=tooltip;
    setName(model.name);
    refresh();
    model.addChangeListenerFirst(listener);
  }

  final ChangeListener listener = new ModelChangeListener(this);
  
  final ObservableValue model;
  
  final boolean tooltip;
  
  void refresh() {
    String value = (String)model.getValue();
    if (value==null) value="";
    // Calling setText only when the text differs keeps the document, and its caret, untouched on
    // repeated refreshes.
    if (!getText().equals(value)) setText(value);
    if (tooltip) setToolTipText(value);
    revalidate();
  }
}
