/*
 * Fills a log track with chart series drawn from a P3 of depth model, layer list and colourmap
 * thunk, for a given mode, crossplot type and range choice. build first clears the track, combines
 * the two crossplot dimensions into a shading thunk, and then takes one of two paths. For the Prob
 * range it installs a ListChangeListener on the view label and the track's enabled flag and sets a
 * 0 to 1 range. Otherwise it adds one flat-styled series coloured by layer index. updateSamples
 * rebuilds one series per layer in z-order, and f lets the builder serve as an F4.
 */
package com.valrinix;

import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.well.Well;
import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.PlotStyle;

import fj.F4;
import fj.P3;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

 class FitViewBuilder implements F4 {
    final WellLogModel model;

    final Well well;
    final Space location;
    final WellLocationController view;
    //~ Instance fields ------------------------------------------------------------------------------------------------

    private ChangeListener changeListener;

    /**
     * Track whose state flags, change listener and series every build call changes.
     */
    final LogTrackItem owner;

/*package*/ FitViewBuilder(LogTrackItem owner, WellLogModel model, Well well, Space location, WellLocationController view) {
        this.owner = owner;
        this.model = model;
        this.well = well;
        this.location = location;
        this.view = view;
    }

    /**
     * Always returns null; its result is the change to owner, and it stops without adding a series
     * when any argument or the tuple's depth model is null.
     */
    public List build(P3 tuple, ModeBase model, CrossplotType crossplot, ArrowSizedComboBoxUi range) {
        // Runs before the null checks, so even a call with missing arguments leaves the track
        // empty.
        owner.resetTrack();
        if (tuple != null && crossplot != null && range != null && model != null) {
            ValueWrapper r = model.resolve(this.model);
            ValueWrapper v1 = PointType.applyMappedGraphAlt(r, crossplot.getFirstType().getDimension());
            ValueWrapper v2 = PointType.applyMappedGraphAlt(r, crossplot.getSecondType().getDimension());
            // Max and Prob pick the path: Prob installs a listener, Max samples layerCount points
            // instead of layerCount + 1.
            boolean fine = range.equals(ArrowSizedComboBoxUi.Max);
            boolean prob = range.equals(ArrowSizedComboBoxUi.Prob);
            DepthModel dm = (DepthModel) tuple._1();
            if (dm == null) {
                return null;
            }
            List layers = (List) tuple._2();
            int layerCount = dm.getLevels().size();
            int ox = 0;
            boolean descending = dm.isDescending();
            // A descending depth model shifts the colouring range down by one.
            if (descending) {
                ox = 1;
            }

            // The thunk pairs the two resolved dimension values through CurvePairFunction for this
            // depth model and crossplot.
            Thunk shades = Thunk.quoteIfNeeded(LABEL).zip2Uncurried(v1, v2,
                    new CurvePairFunction(this, dm, crossplot));
            // Listing these sources makes the shades depend on the depth model, the view mode and
            // the maxCount owner.
            shades.addDependencies(new ChangeSource[] {dm.changeSource,
                    this.model.view.mode, 
                    this.model.view.maxCount.owner.changeSource});

            owner.state.loading.setValue(false);
            // The old listener is taken off the label and the enabled flag first so a rebuild
            // never leaves it attached next to its replacement.
            view.label.removeChangeListener(LogTrackItem.getChangeListener(owner));
            owner.state.enabledFlag.removeChangeListener(LogTrackItem.getChangeListener(owner));
            if (prob) {
                LogTrackItem.setChangeListener(owner, new ListChangeListener(this, layers, shades, crossplot, descending));
                // Firing the new listener once with a null event fills the track at once instead
                // of waiting for the first change.
                LogTrackItem.getChangeListener(owner).stateChanged(null);
                view.label.addChangeListener(LogTrackItem.getChangeListener(owner));
                owner.state.enabledFlag.addChangeListener(LogTrackItem.getChangeListener(owner));
                owner.state.busy.setValue(true);              
                owner.state.loading.setValue(false);
                owner.state.rangeHolder.setValue(new Range2(0.0, 1.0));
                // In the Prob path, returning here unless verbose means the single-series setup
                // below is skipped.
                if (!VerboseFlags.verbose) {
                    return null;
                }
            }
            // Reached from the Prob path only when verbose, so the listener just attached is taken
            // off again before the flat series is built.
            view.label.removeChangeListener(LogTrackItem.getChangeListener(owner));

            owner.state.enabledFlag.removeChangeListener(LogTrackItem.getChangeListener(owner));

            // With 4 levels, Max samples 4 points and any other range samples 5.
            int nForSample = fine ? layerCount : (layerCount + 1);

            // With 4 levels the range is 0 to 4 for ascending depth and -1 to 3 for descending.
            Range2 colouringRange = new Range2(
                0 - ox,
                layerCount - ox);

            Thunk colourmap = (Thunk) tuple._3();
            ChartSeries s = new ChartSeries(
                owner.wrapCurve(nForSample, shades));

            s.styleState.interpolation.setValue(ColourmapKind.Nearest);
            s.styleState.smooth.setValue(false);
            owner.state.busy.setValue(false);                
            s.styleState.showRange.setValue(false);
            
            s.styleState.normalisation.setValue(PlotStyle.Flat);

            s.styleState.mapping.setValue(PlotStyle.Flat);

            owner.state.rangeHolder.setValue(colouringRange);
            owner.state.loading.setValue(false);

            // Keeps the listener that binding the colourbar to the colourmap thunk returns.
            changeListener = s.styleState.colourbar.bindListener(colourmap);
            owner.addSeries(s);
            return null;
        }
        return null;
    }

    @Override
    public Object f(Object tuple_, Object model_, Object crossplot_, Object range_) {
        // Casts each argument; a value of another type throws ClassCastException.
        return build((P3) tuple_, (ModeBase) model_, (CrossplotType) crossplot_, (ArrowSizedComboBoxUi) range_);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    protected void updateSamples(List<LayerStyle> layers,
            ValueWrapper categoryKeys, List<Integer> order,
            CrossplotType returnType, boolean descending) {
        boolean verbose = VerboseFlags.verbose;
        
        // Does nothing unless the owner's current range is Prob, so a listener left behind after a
        // switch away does no work.
        if (!((ArrowSizedComboBoxUi) LogTrackItem.getRange(owner).getValue()).equals(ArrowSizedComboBoxUi.Prob)) {
            return;
        }

        // A disabled track is cleared instead of refreshed.
        if (!(Boolean) owner.state.enabledFlag.getValue()) {
            owner.resetTrack();

            return;
        }

        // An order list of the wrong length leaves the track as it is; a null order means layers
        // go in z-order 0, 1, 2 and so on.
        if (order != null && order.size() != layers.size()) {
            return;
        }

        int size = layers.size();
        List<ChartSeries> refreshed = new ArrayList<ChartSeries>(size);
        int k = 0;

        for (int i = 0; i < size; ++i) {
            k = (order == null) ? i : order.get(i).intValue();

            LayerStyle layer = null;

            // Linear search for the layer whose zOrder equals k.
            for (int j = 0; j < size; ++j) {
                if (((Integer) layers.get(j).zOrder.getValue()).intValue() == k) {
                    layer = layers.get(j);

                    break;
                }
            }

            // If no layer has that z-order the method returns before refreshing, so the track
            // keeps its previous series.
            if (layer == null) {
                return;
            }

            ColourmapOptions opts = owner.createLabel(layer, returnType);
            // Each series samples the category keys with k as its wrapCurve count.
            ValueWrapper derivative = owner.wrapCurve(k, categoryKeys);
            ChartSeries cs = new ChartSeries(derivative, opts);

            refreshed.add(cs);

            // In verbose mode only the first layer's series is built.
            if (verbose) {
                break;
            }
        }

        // Replaces the track's series with the rebuilt list in one call.
        LogTrackItem.refreshTrack(owner, refreshed);
    }

	/**
	 * Label that build passes to Thunk.quoteIfNeeded when it makes the shading thunk.
	 */
	private final static String LABEL = decodeString(xorChars(""));
	private static char[] xorChars(final String s){char[] cs=s.toCharArray();if(cs.length== 1){cs[0]^=0x70;}return cs;}
	private static String decodeString(final char[] v){final int z=v.length;for (int w=0;w<z;w++){int p=0;switch(w % 5){case 0:p=73;break;case 1:p=87;break;case 2:p=16;break;case 3:p=119;break;default:p=112;break;}v[w]^=p;}return new String(v).intern();}
}
