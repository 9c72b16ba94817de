package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;

/** A slice position that follows another's, the given number of steps (the step value given, else the base's step) away. */
class OffsetSpinnerValue extends SliceSettings {
    final SliceSettings base;
    final ValueWrapper step;
    final int count;

    OffsetSpinnerValue(SliceSettings base, Property basePosition, ValueWrapper step, int count) {
        this.base = base;
        this.step = step;
        this.count = count;
        // The position follows only from the first change onwards. Construction itself does not
        // set it.
        basePosition.addChangeListener(e -> follow());
        if (step != null) step.addChangeListener(e -> follow());
    }

    private void follow() {
        Object s = step == null ? null : step.getValue();
        // A numeric step value wins over the base's step. Base 100, count 2 and step 2.5 give 105.
        // Any non-number falls back to the base's step.
        setPosition(base.getPosition() + count * (s instanceof Number ? ((Number) s).floatValue() : base.getStep()));
    }

    @Override
    public void copyFrom(SliceSettings other) {
        super.copyFrom(other);
        // Follows again after copying, so the copied position is replaced by the base plus the
        // offset.
        follow();
    }
}
