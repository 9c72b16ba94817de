package com.valrinix.util;

import fj.Effect;

/** Sets a property to the double it is given. */
final class DoubleSetterEffect extends Effect {
    final ObservableValue target;

    DoubleSetterEffect(ObservableValue target) {
        this.target = target;
    }

    @Override
    public void e(Object value) {
        // A non-Double value throws on the cast; null passes through.
        target.setValueNotify((Double) value);
    }
}
