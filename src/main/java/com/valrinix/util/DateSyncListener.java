/*
 * Copies the binding's Date into the date field on each change. A null value is skipped, so the
 * field keeps the date it last showed.
 */
package com.valrinix.util;

import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DateSyncListener implements ChangeListener {
    final DateChooserBinding dateField;

    DateSyncListener(DateChooserBinding dateField) {this.dateField = dateField;}

    public void stateChanged(ChangeEvent ignored) {
      Date newDate = (Date) dateField.binding.getValue();
      if (newDate != null) {
        dateField.setDate(newDate);
      }
    }
  }
