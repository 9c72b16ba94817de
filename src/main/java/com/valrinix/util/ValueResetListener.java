package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Resets the bound value to null on any property change.
 */
final class ValueResetListener implements PropertyChangeListener {

    final ObservableValue binding;

    ValueResetListener(ObservableValue obj) {
        binding = obj;
    }

    @Override
    public void propertyChange(PropertyChangeEvent prioritise) {
        binding.setValueNotify(null);
    }
}
