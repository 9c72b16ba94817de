/*
 * When Enter is typed, commits the formatted field's edit and stores the field's text in the
 * model, notifying the model's listeners. It then hands the field to
 * GraphicsUtils.focusWindowIfOwner.
 */
package com.valrinix.util;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

final class EnterCommitListener extends KeyAdapter {
    final JFormattedTextField field;
    final ObservableValue model;

    EnterCommitListener(JFormattedTextField field, ObservableValue model) {
      this.field = field;
      this.model = model;
    }

    public void keyTyped(KeyEvent e) {
      boolean isEnter = '\n' == e.getKeyChar();

      if (isEnter) {
        try {
          // If commitEdit throws ParseException, the model update and the focus call are both
          // skipped.
          field.commitEdit();
          model.setValueNotify(field.getText());
          GraphicsUtils.focusWindowIfOwner(field);
        } catch (ParseException ignored) {
        }
      }
    }
  }
