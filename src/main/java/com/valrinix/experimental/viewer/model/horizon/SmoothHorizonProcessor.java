package com.valrinix.experimental.viewer.model.horizon;

/**
 * The smoothing operation ({@link HorizonOperation#SMOOTH}): each defined value of a layer becomes the mean of
 * the defined values within getInlineRadius() rows and getCrosslineRadius() columns of it; undefined values
 * stay undefined. Subclasses give the radii (in cells) and the description of the result.
 */
public abstract class SmoothHorizonProcessor extends RegularHorizonProcessor {

    private int rowRadius;
    private int columnRadius;

    protected SmoothHorizonProcessor(AbstractHorizonModel model) {
        super(model, HorizonOperation.SMOOTH);
    }

    protected abstract int getInlineRadius();

    protected abstract int getCrosslineRadius();

    @Override
    protected String getTitle() {
        return target.getName();
    }

    @Override
    protected void prepare() {
        // Negative radii are clamped to zero; a zero radius leaves each value as it is.
        rowRadius = Math.max(0, getInlineRadius());
        columnRadius = Math.max(0, getCrosslineRadius());
    }

    @Override
    protected float transform(int i, int j, int k, float f) {
        if (Float.isNaN(f)) {
            return f;
        }
        double sum = 0.0;
        int count = 0;
        // The window is clipped at the grid edges, so border cells average fewer neighbours.
        for (int row = Math.max(0, j - rowRadius); row <= Math.min(yCount - 1, j + rowRadius); row++) {
            for (int column = Math.max(0, k - columnRadius); column <= Math.min(zCount - 1, k + columnRadius); column++) {
                float value = volume.getValue(i, row, column);
                if (!Float.isNaN(value)) {
                    sum += value;
                    count++;
                }
            }
        }
        // Radii of 1 and 1 average at most 3 × 3 = 9 defined values; NaN neighbours are left out
        // of both sum and count.
        return (float) (sum / count);
    }

    @Override
    protected boolean shouldStore() {
        return true;
    }
}
