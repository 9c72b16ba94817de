package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ObservableValue;

/**
 * The smoothing of an inline/crossline horizon (as MaxSizeHorizon for a UTM one): the window is sizeLimit
 * long in survey units, its radii in cells from the survey's line spacings and the grid's line steps.
 */
public class SmoothWindowProcessor extends SmoothHorizonProcessor {
    /**
     * This is the full window length in survey units; the default of 200 reaches 100 on each side.
     */
    public final ObservableValue sizeLimit = new ObservableValue(null, Integer.valueOf(200));

    public SmoothWindowProcessor(InlineCrosslineHorizonModel model) {
        super(model);
    }

    private int radius(double step, double spacing) {
        // Truncated toward zero: 200 / (2 × 1 × 12.5) = 8 cells, and 200 / (2 × 2 × 30) = 1.67
        // gives 1.
        return (int) (((Integer) sizeLimit.get()).intValue() / (2 * step * spacing));
    }

    @Override
    protected int getInlineRadius() {
        final InlineCrosslineHorizonModel model = (InlineCrosslineHorizonModel) target;
        // The inline radius pairs the inline step with the X scale; the crossline radius uses the
        // Y scale.
        return radius(model.getInlineSampling().getStepInt(), model.getAuxiliaryDataset().getXScale());
    }

    @Override
    protected int getCrosslineRadius() {
        final InlineCrosslineHorizonModel model = (InlineCrosslineHorizonModel) target;
        return radius(model.getCrosslineSampling().getStepInt(), model.getAuxiliaryDataset().getYScale());
    }

    @Override
    protected String getDescription() {
        return target.getName();
    }
}
