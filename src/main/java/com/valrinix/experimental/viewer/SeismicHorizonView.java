/*
 * Draws a horizon model that can grow through propagation. The constructor makes the secondary
 * field depend on the scene bounds and repaints on propagator state. It also registers listeners
 * for propagator changes and sample updates. The overrides then pull grids, fields, coverage and
 * opacity from the horizon model and its propagator, so the view reads current model values
 * whenever it asks.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

/**
 * Renderer for {@link AbstractHorizonModel}.
 */
public class SeismicHorizonView extends HorizonRenderer {

    /**
     * Computed once at class load; toString puts it before the horizon name.
     */
    private static String prefix = fromXorChars(toXorChars(""));
    
    /** What the propagation listener refreshes as the horizon grows (its coordinates), and whether it does so before
     *  the run ends: while the horizon is shown and its propagation is on. */
    final Thunk refreshHandler = coordinateOrDefault;
    /**
     * Instance initializers run after the superclass constructor, so horizonModel is already set
     * when these aliases are taken.
     */
    final AbstractHorizonModel primaryFlag = horizonModel;
    final com.valrinix.experimental.viewer.model.horizon.HorizonPropagator secondaryFlag = horizonModel.getPropagator();

    /**
     * Created here so the constructor body can register this exact instance with the propagator's
     * change source.
     */
    private final ChangeListener propagatorListener = new ProgressChangeListener2(this);
    
    public SeismicHorizonView(SceneViewer context, AbstractHorizonModel horizon) {
        super(context, horizon);
        secondaryField.addDependencies(new ChangeSource[]{context.sceneBounds});
        attachSources(new ValueSource[]{horizonModel.getPropagator().stateSource});
        horizonModel.getPropagator().getChangeSource().addChangeListener(propagatorListener);
        horizonModel.sampleUpdater.addChangeListener(modelListener);
    }
    @Override
    protected ValueWrapper getDefaultGrid() {
        // Joins the inherited grid binding with a binding on the model's update state.
        return Thunk.combine(gridBinding, Thunk.writeEnumBinding(horizonModel.updateState));
    }
    @Override
    protected Thunk createPrimaryField() {
        return horizonModel.primaryField;
    }
    @Override
    protected Thunk createSecondaryField() {
        return secondaryField;
    }
    @Override
    protected Thunk createTertiaryField() {
        return horizonModel.tertiaryField;
    }
    @Override
    protected Thunk createGridOverride() {
        // The grid override follows both the sample updater and the horizon source, combined by
        // Horizon's comparator function.
        return Thunk.zip2Uncurried(horizonModel.sampleUpdater, horizonModel.horizonSource, Horizon.createF2Comparator());
    }
    @Override
    protected Surface createCoverage() {
        // Reads the sample wrapper at call time and casts it to DataVolume, so a value of any
        // other type throws.
        return FunctionFactories.CONSTANT_B.toFunction((DataVolume) sampleWrapper.getValue());
    }
    @Override
    protected float getOpacity() {
        return horizonModel.getPropagator().getOpacity();
    }
    @Override
    public String toString() {
        return prefix + horizonModel.getName();
    }
    
    /**
     * Only a one-character string is altered; every other length is returned unchanged.
     */
    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '9';
        }
        return chars;
    }
    
    // Decodes the text by XOR-ing each char with a repeating five-char key.
    private static String fromXorChars(final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; ++i) {
            // Works on the caller's array in place.
            chars[i] ^= "C6!Y9".charAt(i % "C6!Y9".length());
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
