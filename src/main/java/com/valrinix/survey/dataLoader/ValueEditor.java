/*
 * Base for editors that expose a Swing component and move values in and out as Objects or copy
 * them from another editor.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.Range2;

import javax.swing.JComponent;

public abstract class ValueEditor {
    public abstract JComponent getComponent();

    public abstract void setFrom(ValueEditor source);

    public abstract void setValue(Object value);

    public abstract Object getValue();

    /**
     * Converts a Range2 into a DoubleRange from its lower to its upper value, passing 1.0 as the
     * third argument.
     */
    DoubleRange createScale(Range2 aScale) {
        return DoubleRange.of(aScale.getLowerValue(), aScale.getUpperValue(), 1.0D);
    }
}
