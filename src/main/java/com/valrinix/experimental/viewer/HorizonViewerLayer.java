/*
 * Exposes a horizon model's observable values as the fields of a horizon renderer layer. The
 * primary and tertiary fields come straight from the model's derived and result observables. The
 * secondary field is a SampleTask driven by model, selection and crossline changes. The grid
 * override joins the sample updater with the sample source. The coverage is built from whatever
 * grid the grid holder holds when it is asked for. The constructor hooks the layer's model
 * listener onto the same sample updater, so updates reach this layer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

/**
 * Horizon layer shown in a scene viewer.
 */
public class HorizonViewerLayer extends HorizonRenderer {
    private static String decodedText;

    static {
        decodedText = fromXorChars(toXorChars(""));
    }

    public HorizonViewerLayer(SceneViewer viewer, AbstractHorizonModel horizon) {
        super(viewer, horizon);

        // The sample updater is also one of the two inputs joined in createGridOverride, so its
        // changes reach the layer both through this listener and through the grid override.
        this.horizonModel.sampleUpdater.addDependency(this.modelListener);
    }

    @Override
    protected Thunk createPrimaryField() {
        return this.horizonModel.derivedObservable;
    }

    @Override
    protected Thunk createSecondaryField() {
        // The SampleTask is tied to exactly these three change sources (model, selections,
        // crossline), and wrapGrid turns the resulting value wrapper into the Thunk this layer
        // needs.
        return this.wrapGrid(
                (ValueWrapper) new SampleTask(
                        this,
                        new ChangeSource[]{this.horizonModel.modelChanged, this.horizonModel.selectionsChanged, this.horizonModel.crosslineChanged}
                )
        );
    }

    @Override
    protected Thunk createTertiaryField() {
        return this.horizonModel.resultObservable;
    }

    @Override
    protected Thunk createGridOverride() {
        // Pairs the current sample updater and sample source values through the two-argument
        // function from Horizon.createF2Comparator.
        return Thunk.zip2Uncurried(
                this.horizonModel.sampleUpdater,
                this.horizonModel.sampleSource,
                Horizon.createF2Comparator()
        );
    }

    @Override
    protected Surface createCoverage() {
        GridField field = (GridField)this.gridHolder.getValue();
        // Gives null while no grid is held yet, so callers of createCoverage must handle a missing
        // coverage.
        return field == null ? null : FunctionFactories.CONSTANT_B.toCoverage(field);
    }

    @Override
    protected float getOpacity() {
        // The layer is always drawn fully opaque, whatever the settings say.
        return 1;
    }

    @Override
    protected boolean isFlipped() {
        // An active propagator forces the flipped state; otherwise the superclass decides.
        return this.horizonModel.isPropagatorActive() || super.isFlipped();
    }

    @Override
    public String toString() {
        // The label is the fixed static prefix followed by the horizon model's name.
        return decodedText + this.horizonModel.getName();
    }

    private static char[] toXorChars(String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) chars[0] ^= 8 * 8 + 3;
        return chars;
    }

    // XOR-decodes an embedded string in place.
    private static String fromXorChars(char[] chars) {
        for (int index = 0, length = chars.length; length > index; ++index) {
            switch (index % 5) {
                case 0 -> chars[index] ^= 46;
                case 1 -> chars[index] ^= 109;
                case 2 -> chars[index] ^= 6 * 13 - 1;
                case 3 -> chars[index] ^= 1 * 13 + 1;
                default -> chars[index] ^= 8 * 8 + 3;
            }
        }
        return new String(chars).intern();
    }
}
