package com.valrinix.experimental.viewer.model.horizon;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.MillisecondUnit;

import org.junit.Test;

/** Masks over a horizon's picks (one layer, one row; columns hold NaN, 2, -3). */
public class HorizonMaskTest {

    private static final LinearAxis ONE = new LinearAxis(MillisecondUnit.DEFAULT, 0, 0, 1), COLS = new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1);

    /**
     * Column 0 is left unset, so it reads NaN.
     */
    private static SparseGrid picks() {
        SparseGrid g = new SparseGrid(ONE, ONE, COLS, MillisecondUnit.DEFAULT);
        g.setValue(0, 0, 1, 2f);
        g.setValue(0, 0, 2, -3f);
        return g;
    }

    /** Editing (AbstractHorizonModel): the edit mask is 1 on every pick, whatever its sign; the preview shows picks where the mask is above 0. */
    @Test
    public void editPreviewShowsEveryPickTheMaskKeeps() {
        // The mask keeps the negative pick -3 as well: it depends on a pick being there, not on
        // its sign.
        SparseGrid picks = picks(), mask = picks.withRange(SharedSingleton.INSTANCE, new NanMaskFunction(null));
        ConditionalGrid preview = new ConditionalGrid(null, picks, mask, picks);
        assertEquals(Float.NaN, preview.valueAt(0, 0, 0), 0);
        assertEquals(2f, preview.valueAt(0, 0, 1), 0);
        assertEquals(-3f, preview.valueAt(0, 0, 2), 0);
        // The preview reads the mask as it is now, so clearing a cell hides that pick without
        // building the preview again.
        mask.setValue(0, 0, 1, 0f);   // cleared
        assertEquals(Float.NaN, preview.valueAt(0, 0, 1), 0);
    }

    /** Applying the edit (PropagationTask): picks the mask clears are dropped and the task learns the horizon changed. */
    @Test
    public void applyingTheEditDropsClearedPicks() {
        SparseGrid picks = picks(), mask = picks.withRange(SharedSingleton.INSTANCE, new NanMaskFunction(null));
        PropagationTask task = new PropagationTask(null);
        // Nothing is cleared yet, so applying the mask keeps every pick and hasInvalid stays
        // false.
        picks.setSampler(new PropagationFilter2(task, mask));
        assertEquals(false, task.hasInvalid);
        mask.setValue(0, 0, 1, 0f);   // cleared
        // Applied again after column 1 was cleared: that pick drops to NaN, column 2 is kept and
        // hasInvalid turns true.
        picks.setSampler(new PropagationFilter2(task, mask));
        assertEquals(true, task.hasInvalid);
        assertEquals(Float.NaN, picks.valueAt(0, 0, 1), 0);
        assertEquals(-3f, picks.valueAt(0, 0, 2), 0);
    }

    /** Tracking from a volume (Horizon.startProcessing): weight 1 wherever the volume has a pick. */
    @Test
    public void trackingWeightsAreOneOnPicks() {
        SparseGrid picks = picks();
        MaskedSampleGrid weights = new MaskedSampleGrid(null, picks.getSampleAxis(), picks.getXAxis(), picks.getYAxis(), SharedSingleton.INSTANCE, picks);
        assertEquals(Float.NaN, weights.valueAt(0, 0, 0), 0);
        // The weight is 1 for a pick of 2 and for one of -3; no pick gives NaN.
        assertEquals(1f, weights.valueAt(0, 0, 1), 0);
        assertEquals(1f, weights.valueAt(0, 0, 2), 0);
    }

    /** Tracking display (HorizonPropagator): a line's value shows where its score reaches the threshold, the threshold included. */
    @Test
    public void propagatorShowsValuesWhoseScoreReachesTheThreshold() {
        final float[] score = {0.2f, 0.5f, 0.9f}, value = {10, 20, 30};
        Grid2D s = new AbstractTrace(COLS, MillisecondUnit.DEFAULT) { @Override public float getFloat(int i) { return score[i]; } };
        Grid2D v = new AbstractTrace(COLS, MillisecondUnit.DEFAULT) { @Override public float getFloat(int i) { return value[i]; } };
        // Threshold 0.5 against the scores 0.2, 0.5 and 0.9.
        ThresholdedPropagatorGrid g = new ThresholdedPropagatorGrid(null, COLS, MillisecondUnit.DEFAULT, s, 0.5f, v);
        // Score 0.2 is below the threshold, so no value shows.
        assertEquals(Float.NaN, g.getFloat(0), 0);
        // Score 0.5 equals the threshold and still shows.
        assertEquals(20f, g.getFloat(1), 0);
        assertEquals(30f, g.getFloat(2), 0);
    }
}
