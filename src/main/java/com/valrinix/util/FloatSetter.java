/*
 * An fj Effect that pushes each Float it receives into an ObservableValue through setValueNotify.
 */
package com.valrinix.util;

import fj.Effect;

final class FloatSetter extends Effect {
    final ObservableValue target;
    FloatSetter(ObservableValue target) {
        this.target = target;
    }

    public void setFloat(Float value) {
        this.target.setValueNotify(value);
    }

    @Override
    public void e(Object arg) {
        // Arguments that are not Floats fail the cast with ClassCastException.
        setFloat((Float)arg);
    }
}
