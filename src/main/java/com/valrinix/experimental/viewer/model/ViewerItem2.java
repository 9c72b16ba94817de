/*
 * One well's entry in a viewer. It ties the well's data model to the viewer model's shared
 * properties through a graph of derived Thunk values: a depth range from the viewer's end and max
 * properties, clamped by optional start and end limits; a sample thunk from the well's depth
 * property and the viewer's data source, mapped to a list of lines; a pick chosen from snap mode,
 * label and that list; and weighted samples. Each thunk is built from fields assigned before it,
 * so the constructor's order matters. Items sort by their source name.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.TrackSettings;
import com.valrinix.PointType;
import com.valrinix.earth.well.SurfaceTimeSource;
import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.ConstantExtrapolator;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;
import fj.P2;

public class ViewerItem2 implements Comparable {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugFlag;
    public static boolean lazyMode;

    public final WellDataViewModel source;
    public final ObservableValue title;
    public final DensityModel densityModel;
    public final ValueWrapper nameLabel;
    public final Well well;
    protected final SurfaceTimeSource depthSource;
    protected final ValueWrapper lengthSource;
    protected final Thunk depthRange;
    public final Thunk clampedRange;
    /** clampedRange, as the well viewer panel's range selector shows it. */
    public final Thunk displayRange;
    public final ObservableValue startEnabled;
    public final ObservableValue endEnabled;
    public final ObservableValue startValue;
    public final ObservableValue endValue;
    public final ValueWrapper scaledEnd;
    public final ValueWrapper scaledStart;
    public final Thunk sampleThunk;
    public final ObservableValue snapMode;
    public final ObservableValue labelSource;
    public final Thunk pickThunk;
    public final Thunk functionThunk;
    public final Thunk pickSampleThunk;
    public final AbstractViewerModel viewModel;
    public final ValueWrapper depthHolder;
    public final ValueWrapper millisecondUnit;
    public final Thunk weightedThunk;
    /** The snap panel's names: the selected line's label (labelSource), the lines nearest first (functionThunk), the closest one's label, and the model. */
    public final ObservableValue selectedItem;
    public final ValueWrapper items, closestText;
    public final AbstractViewerModel owner;
    public static boolean rebuilding;

    /**
     * Creates a new ItemSourceFunction on each call.
     */
    public static F createComparator() {
        F localF = new ItemSourceFunction();
        return localF;
    }

    public ViewerItem2(AbstractViewerModel paramAbstractViewerModel,
                       WellDataViewModel paramWellDataViewModel) {
        boolean bool = rebuilding;
        // title is created first because densityModel wraps it, and densityModel in turn supplies
        // nameLabel.
        this.title = new ObservableValue(STRINGS[6]);
        this.densityModel = new DensityModel(this.title);

        // The same wrapper as densityModel.summaryResult, not a copy.
        this.nameLabel = this.densityModel.summaryResult;
        // Both limits start disabled, with a start value of 0 and an end value of 10000.
        this.startEnabled = new ObservableValue(STRINGS[2],
                Boolean.valueOf(false));
        this.endEnabled = new ObservableValue(STRINGS[11],
                Boolean.valueOf(false));
        this.startValue = new ObservableValue(STRINGS[9], Float
                .valueOf(0.0F));
        this.endValue = new ObservableValue(STRINGS[3], Float
                .valueOf(10000.0F));
        // Derived views of endValue and startValue through ConstantExtrapolator.CONVERTER; they
        // follow every change to those values.
        this.scaledEnd = this.endValue.map(ConstantExtrapolator.CONVERTER);
        this.scaledStart = this.startValue
                .map(ConstantExtrapolator.CONVERTER);
        // Snapping defaults to the closest line.
        this.snapMode = new ObservableValue(STRINGS[7],
                SnapMode.Closest);

        this.labelSource = new ObservableValue(STRINGS[4]);
        this.viewModel = paramAbstractViewerModel;
        this.source = paramWellDataViewModel;
        // Reads the well through getWellModel().getWell(); a null anywhere in that chain throws
        // here.
        this.well = paramWellDataViewModel.getWellModel().getWell();
        // title now holds the well itself, and densityModel was already built around this same
        // observable.
        this.title.setValueNotify(this.well);
        this.depthHolder = (ValueWrapper) this.well.getDepthProperty();
        this.millisecondUnit = this.well.unitSet
                .getCurve(MillisecondUnit.MILLISECOND);

        this.depthSource = this.well.wellData.depthSource;
        this.lengthSource = this.well.wellData.lengthSource;
        // Combines the viewer's endProperty and maxProperty through DepthRangeFunction;
        // depthSource is then added as a dependency even though it is not a zipped input.
        this.depthRange = Thunk.quoteIfNeeded(STRINGS[10])
                .zip2Uncurried(paramAbstractViewerModel.endProperty,
                        paramAbstractViewerModel.maxProperty,
                        new DepthRangeFunction(this));
        this.depthRange.addDependencies(new ChangeSource[]{this.depthSource});
        // Combines the enable flags, depthRange, the start and end values and lengthSource through
        // RangeClamp, and also depends on depthSource.
        this.clampedRange = Thunk.quoteIfNeeded(STRINGS[10])
                .applyClamp(this.startEnabled, this.endEnabled, this.depthRange,
                        this.startValue, this.endValue, this.lengthSource,
                        new RangeClamp(this));
        this.clampedRange.addDependencies(new ChangeSource[]{this.depthSource});
        // The same thunk instance as clampedRange.
        this.displayRange = this.clampedRange;

        // Zips the well's depth property with the viewer's dataSource through DistanceSorter;
        // functionThunk maps that result with a function from Functions2.
        this.sampleThunk = Thunk.writeValue(STRINGS[8]).zip2Uncurried(
                this.depthHolder, paramAbstractViewerModel.dataSource,
                new DistanceSorter(this));
        this.functionThunk = this.sampleThunk.bindTo(Functions2.createFunction());
        // The pick depends on snapMode, labelSource and functionThunk together.
        this.pickThunk = Thunk.writeValue(STRINGS[4]).zip3Uncurried(
                this.snapMode, this.labelSource, this.functionThunk,
                new ClosestPickFunction(this));
        // selectedItem and items alias labelSource and functionThunk rather than creating new
        // values.
        this.selectedItem = this.labelSource;
        this.items = this.functionThunk;
        // Gives the first line's toString, or an empty string for a null or empty list; for lines
        // [L1, L2] it yields L1's text.
        this.closestText = this.functionThunk.map(lines -> lines == null || ((java.util.List) lines).isEmpty() ? "" : ((java.util.List) lines).get(0).toString());
        this.owner = paramAbstractViewerModel;
        // Must come after title and millisecondUnit are set, because buildList reads both.
        this.pickSampleThunk = buildList(paramAbstractViewerModel.dataAccess.finalNode);

        // Zips nameLabel with depthSource through WeightedSampleFunction, and adds the viewer's
        // dataAccess.resultB as an extra dependency.
        this.weightedThunk = Thunk
                .quoteIfNeeded(STRINGS[5]).zip2Uncurried(this.nameLabel,
                        this.depthSource,
                        new WeightedSampleFunction(this, paramAbstractViewerModel));
        this.weightedThunk
                .addDependencies(new ChangeSource[]{paramAbstractViewerModel.dataAccess.resultB});
        if (Memento.counter != 0) {
            rebuilding = !bool;
        }
    }

    /**
     * Zips title with the given wrapper through IndexedListBuilder and also depends on
     * millisecondUnit, which must already be set when this is called.
     */
    public Thunk buildList(ValueWrapper paramValueWrapper) {
        Thunk localThunk = Thunk.quoteIfNeeded(STRINGS[1]).zip2Uncurried(
                this.title, paramValueWrapper, new IndexedListBuilder(this));
        localThunk.addDependencies(new ChangeSource[]{this.millisecondUnit});
        return localThunk;
    }

    /**
     * Creates a thunk named by the caller that combines the track's dataSeries with pickThunk
     * through an op from PointType.createFlaggedOp for this well with false.
     */
    public Thunk createSeries(TrackSettings paramTrackSettings,
                              String paramString) {
        return Thunk.writeValue(paramString).create().combineWith(
                paramTrackSettings.dataSeries, this.pickThunk,
                PointType.createFlaggedOp(this.well, false));
    }

    /**
     * Names the thunk from a fixed prefix plus the wrapper's name, so the name differs by wrapper
     * name. It zips weightedThunk, clampedRange and the wrapper through SampleArrayClipFunction.
     */
    protected Thunk clipThunk(ValueWrapper paramValueWrapper) {
        return Thunk.quoteIfNeeded(STRINGS[0] + paramValueWrapper.name)
                .zip3Uncurried(this.weightedThunk,
                        this.clampedRange, paramValueWrapper,
                        new SampleArrayClipFunction(this));
    }

    /**
     * Orders items by source name with String.compareTo, which is case-sensitive; a null name
     * throws.
     */
    public int compareWith(ViewerItem2 paramViewerItem2) {
        return getDisplayName().compareTo(paramViewerItem2.getDisplayName());
    }

    /** The well data model the item shows. */
    public WellDataViewModel getSource() {
        return this.source;
    }

    public String getDisplayName() {
        return this.source.getName();
    }

    @Override
    public String toString() {
        return this.source.getName();
    }

    /**
     * Returns a TraceFormat, used as a P2, that carries the line, the value and a label formatted
     * from the line's name and the value.
     */
    public static P2 createPair(float paramFloat,
                                SeismicLine paramSeismicLine) {
        SeismicLine localSeismicLine = paramSeismicLine;
        float f = paramFloat;
        String str = String.format(STRINGS[12], localSeismicLine.getName(), Float.valueOf(f));
        return new TraceFormat(localSeismicLine, f, str);
    }

    @Override
    public int compareTo(Object o) {
        // Casts its argument, so comparing with anything other than a ViewerItem2 raises
        // ClassCastException.
        return compareWith((ViewerItem2) o);
    }

    private static String[] STRINGS = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    // Prepares an encoded string constant for decoding.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x29;
        }
        return chars;
    }

    // Decodes an encoded string constant with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
