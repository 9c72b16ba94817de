/*
 * A JDateChooser that starts at the bound value's date, if it has one, and registers its listener
 * at the front of that value's listeners.
 */
package com.valrinix.util;

import com.toedter.calendar.JDateChooser;

import java.util.Date;

import javax.swing.event.ChangeListener;

/**
 * Date chooser kept in sync with a bound date value.
 */
final class DateChooserBinding extends JDateChooser {

    DateChooserBinding(String format, String op, char c, ObservableValue binding) {
        super(format, op, c);
        this.binding = binding;
        // The bound value must hold a Date or null; any other type fails this cast.
        Date date = (Date) this.binding.getValue();
        if (date != null) {
            setDate(date);
        }
        this.binding.addChangeListenerFirst(listener);
    }

    final ChangeListener listener = new DateSyncListener(this);

    final ObservableValue binding;
}
