/*
 * Describes the intercept-gradient process for the viewer. It reports its process type and exposes
 * the volume output as its source. The volume and slice outputs are derived by mapping the
 * inherited typeKey through attacher functions bound to this instance.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class InterceptGradientProduct
extends ViewerProcessBase
implements ProcessSettings {
    private static final double MIN_SLOPE = -0.25;
    private static final double MAX_SLOPE = 0.25;
    /**
     * These two constant outputs wrap ProcessFactory.forward and inverse and are reached from
     * other classes through the static accessors below.
     */
    private final ValueWrapper primaryOutput = ConstantProperty.of(ProcessFactory.forward);
    private final ValueWrapper secondaryOutput = ConstantProperty.of(ProcessFactory.inverse);
    /**
     * Both outputs are recomputed from typeKey; ProductAttacher2 produces the volume form and
     * ProductAttacher the slice form.
     */
    public final Thunk volumeOutput = typeKey.map(new ProductAttacher2(this));
    public final Thunk sliceOutput = typeKey.map(new ProductAttacher(this));

    @Override
    public ProcessType getSettings() {
        return ProcessType.InterceptGradient;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public ValueWrapper getSource() {
        // Callers consuming this as a ProcessSource receive the volume output, not the slice
        // output.
        return this.volumeOutput;
    }

    static ValueWrapper getPrimaryOutput(InterceptGradientProduct interceptGradientProduct) {
        return interceptGradientProduct.primaryOutput;
    }

    static ValueWrapper getSecondaryOutput(InterceptGradientProduct interceptGradientProduct) {
        return interceptGradientProduct.secondaryOutput;
    }
}
