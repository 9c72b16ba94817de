/*
 * Two-variable function over the primary and secondary axes that samples a named interval between
 * two surfaces. At (x, y) it returns the interval's max when the invert flag is set, and its top
 * otherwise. The domain is taken from the top surface's range.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.LayerInterval;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.NamedLink;
import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.interpolation.Surface;

public class ToggleableFunction extends AbstractBiFunction {
    private final LayerInterval function;
    private final boolean useAlternate;
    final AbstractVolumeLayer owner;

    public ToggleableFunction(AbstractVolumeLayer layer, String name, Surface top, Surface bottom, boolean invert) {
        super(ModelHolder.primary, ModelHolder.secondary, top.getRange());
        this.owner = layer;
        this.function = new NamedLink(name, top, bottom, null);
        this.useAlternate = invert;
    }

    @Override
    public double valueAt(double x, double y) {
        return this.useAlternate ? this.function.maxAt(x, y) : this.function.topAt(x, y);
    }
}
