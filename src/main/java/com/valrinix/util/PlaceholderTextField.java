/*
 * Formatted text field bound to an ObservableValue through a TextFieldSync listener registered at
 * construction, named after the value, which shows a placeholder while empty and unfocused and
 * reports that placeholder as empty text.
 */
package com.valrinix.util;

import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeListener;

class PlaceholderTextField extends JFormattedTextField {
  PlaceholderTextField(JFormattedTextField.AbstractFormatter format, ObservableValue _this, String placeholder) {
    super(format);
    this.listener = new TextFieldSync(this);
    this.source = _this;
    this.placeholder = placeholder;
    this.setName(_this.name);
    _this.addListener(listener);
  }

  final ChangeListener listener;
  final ObservableValue source;
  final String placeholder;

  /**
   * Returns an empty string while the placeholder is shown.
   */
  @Override
  public String getText() {
    String s = super.getText();
    if (placeholder != null && placeholder.equals(s)) {
      return "";
    }
    return s;
  }

  @Override
  protected void processFocusEvent(FocusEvent event) {
    super.processFocusEvent(event);
    switch (event.getID()) {
      case FocusEvent.FOCUS_GAINED : {
        if (super.getText().equals(placeholder)) {
          this.setText("");
          if (Observable2.counter != 0) {
            break;
          }
        }
        return;
      }
      case FocusEvent.FOCUS_LOST : {
        break;
      }
      default : {
        return;
      }
    }
    if (placeholder != null && super.getText().isEmpty()) {
      this.setText(placeholder);
    }
  }
}
