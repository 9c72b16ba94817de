/*
 * Sets the opacity and index of the HorizonSettingsProcessor held by target from floatValue and
 * intValue. All three values are read when run executes, not when the task is built.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonSettingsProcessor;
import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;

/**
 * Applies the current float and int property values to the horizon settings.
 */
final class ValueSetterTask implements Runnable {
    final ValueWrapper target;
    /**
     * Must hold a Float, which is unboxed for setOpacity.
     */
    final Property floatValue;
    /**
     * Must hold an Integer, which is unboxed for setIndex.
     */
    final Property intValue;

    ValueSetterTask(ValueWrapper target, Property floatValue, Property intValue) {
        this.target = target;
        this.floatValue = floatValue;
        this.intValue = intValue;
    }

    /**
     * Reads target's value separately for each setter, and casts it to HorizonSettingsProcessor
     * each time.
     */
    @Override
    public void run() {
        ((HorizonSettingsProcessor) target.getValue()).setOpacity(((Float) floatValue.getValue()).floatValue());
        ((HorizonSettingsProcessor) target.getValue()).setIndex(((Integer) intValue.getValue()).intValue());
    }
}
