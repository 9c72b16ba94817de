package com.valrinix;

import com.valrinix.earth.well.SeismicModel;
import com.valrinix.earth.well.WellLogKind;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.sample.AbstractSeries2;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.viewer.model.FileOptions;
import com.valrinix.experimental.viewer.model.ModelSource;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.vector.Transform;

import fj.F;
import fj.P;
import fj.P3;

import org.jscience.physics.quantities.Duration;

public class WellLogModel extends ViewerItem2 {
    public static final FunctionFactories bicubicInterpolator = InterpolationMethod.getInterpolation1D(InterpolationMethod.Bicubic);
    public final ProcessingViewModel context;
    /** The clamp switches and values of its depth range (startEnabled, startValue, endEnabled, endValue), as the processing panel's level rows edit them. */
    public final ObservableValue levelA = startEnabled, levelB = startValue, levelC = endEnabled, levelD = endValue;
    /** Its log model (densityModel), as the processing panel's curve editor edits it. */
    public final com.valrinix.experimental.viewer.model.DensityModel curveNode = densityModel;
    /** Its log model's curve names, flags and equations, and its snap mode, range clamps and pick, as the older session reader (GraphImporter4) names them. */
    public final WellLogInfo wellInfo = new WellLogInfo(densityModel);
    public final ObservableValue palette = snapMode, sampleFlag = startEnabled, dataHolder = startValue, wellHolder = endEnabled, derivedHolder = endValue;
    public final KeyedSelection selector = new KeyedSelection(selectedItem);
    public final ValueWrapper pairsHolder = items;
    /** The same settings under the names the project writer (ProjectWriter) writes them by, in the reader's order. */
    /* label is a plain binding: the writer writes its choice (an enum) by name, as the reader reads it. */
    public final ValueWrapper label = snapMode;
    public final ObservableValue showTops = startEnabled, topsWidth = startValue, showCurves = endEnabled, curvesWidth = endValue;
    public final KeyedSelection linkedLine = selector;
    public final WellLogInfo track = wellInfo;
    /** Its title, as the processing panel heads its details with it. */
    final TitleBinding headerNode = new TitleBinding(title);
    /** The processing's lithofluid classification, as the well's tracks depend on it. */
    public final ClassifierView view;
    public final FileOptions fileSource;
    /** Its file options (fileSource), as the processing panel shows the curve editor by them. */
    public final FileOptions optionsNode;
    /** fileSource, as the project writer writes its mode and file (label, colour). */
    public final FileOptions marker;
    public final Thunk seedNode;
    public final ValueWrapper wellNode;
    public final ValueWrapper wellAltNode;
    /** The well's low-frequency product (lf kind), as the well-curve attributes read it. */
    public final ValueWrapper scaleSource;
    public final ValueWrapper absNode;
    public final ValueWrapper lf17Node;
    public final ValueWrapper wellDataNode;
    public final ValueWrapper dataNode;
    public final ValueWrapper derivedNode;
    public final ObservableList densityNode;
    public final ValueWrapper sourceNode;
    public final ValueWrapper extraNode;
    public final ValueWrapper emptyNode;
    public final ValueWrapper resultNode;
    public final Thunk lowNode;
    public final ObservableList controllerNode;
    /** The well it reads its curves from (getWell), as the seismic well view looks it up. */
    public final ValueWrapper valueSource = ConstantProperty.unnamed(well);
    /** The seismic views of this well, one per data set of the processing view (SeriesItem draws a series of each). */
    public final ObservableList seriesGroups = new WellViewerList(this, "seriesGroups", new Observable2[]{((ProcessingViewModel) viewModel).signalProperty});
    /** The well's trace from each track's data (a TraceProvider), one value each (SampleListBuilder), as the tie series draw their track's. */
    public final ValueWrapper traceNode = createNamedNode("traceNode", viewModel.dataAccess.root.map(com.valrinix.experimental.interpolation.Functions2.mapList(
            t -> ((TrackSettings) t).dataSeries.getValue() instanceof com.valrinix.experimental.sample.TraceProvider ? ((TrackSettings) t).dataSeries.getValue() : null)));
    private Thunk pendingNode;
    Thunk rockNode;
    private static final double HALF_WEIGHT = 0.5;
    /** Fires for the result to be worked out again: when the processing view's refresh mode changes. */
    private final ChangeSource refreshSource = ((ProcessingViewModel) viewModel).modeProperty;
    /** refreshSource, as the series of the session's data requests name it. */
    final ChangeSource updateAction = refreshSource;
    /** The colours and time axis the well's seismic model is drawn against. */
    private final WellViewState viewState = new WellViewState((ProcessingViewModel) viewModel);
    private static final Duration sampleDuration = (Duration) (Duration.valueOf(0.05, GeophysicsUnits.millisecond));

    /** The name its users key and label their series with: the display name. */
    public String getName() {
        return getDisplayName();
    }

    /** getName, as the project writer names the well log's section (the reader looks its view up by it). */
    public String getTitle() {
        return getName();
    }

    /** Callers name getName also getId (the key of their node names). */
    public String getId() {
        return getName();
    }

    /** Fires for the data set of the well the logs are read from, as the data loader points it there. */
    final WellDataSources sourceSelector = new WellDataSources();
    /** The mnemonics the P velocity, S velocity and density logs are looked up by, in that order. */
    private static final String[][] curveOptions = {{"VP", "VELP"}, {"VS", "VELS"}, {"RHOB", "DEN"}};

    static String[][] getCurveOptions() {
        return curveOptions;
    }

    public static F newFactory() {
        return new NameFunction();
    }

    public WellLogModel(ProcessingViewModel context, WellDataViewModel wellDataView) {
        super(context, wellDataView);
        this.emptyNode = ConstantProperty.getNull();
        this.fileSource = new FileOptions(title, ModelSource.File);
        this.optionsNode = this.fileSource;
        this.marker = this.fileSource;
        this.context = context;
        this.view = new ClassifierView(context.locationController);
        SeismicViewerModel seismicModel = context.project;
        this.seedNode = Thunk.quoteIfNeeded(encodedStrings[8]).zip2Uncurried(title, this.fileSource.settingsGroup, new WellDataLoader(this));
        P3 nodes = buildNodes(this.context.smoothingProperty);
        this.wellNode = (ValueWrapper) nodes._1();
        this.wellAltNode = (ValueWrapper) nodes._2();
        this.scaleSource = this.wellAltNode;
        this.extraNode = (ValueWrapper) nodes._3();
        this.absNode = createWellNode(WellLogKind.abs, this.wellNode);
        this.lf17Node = createWellNode(WellLogKind.lf17, this.wellNode);
        this.wellDataNode = createCurveNode(this.wellNode);

        rockNode = clipThunk(this.context.dataAccess.combined);
        this.sourceNode = Thunk.quoteIfNeeded(encodedStrings[7])
                .zip4(rockNode, depthHolder, this.context.context, depthRange, new TraceListBuilder2(this));
        ((Thunk) this.sourceNode).addDependencies(new ChangeSource[]{this.context.dataAccess.resultC});

        derivedNode = Thunk.quoteIfNeeded(encodedStrings[5]).map(rockNode,
                new SampleArrayFunction(this));
        dataNode = Thunk.quoteIfNeeded(encodedStrings[5]).zip2Uncurried(derivedNode,
                wellNode, new ModelApplyFunction(this));
        lowNode = Thunk.quoteIfNeeded(encodedStrings[4]).zip2Uncurried(rockNode, wellNode,
                new SampleCollector(this));
        resultNode = Thunk.writeValue(encodedStrings[6]).cached()

                .zip3(this.context.derivedOutputName, title, pickThunk,
                        PointType.createBinaryOpD());
        ((Thunk) resultNode).addDependencies(new ChangeSource[]{refreshSource});
        controllerNode = new DynamicItemsModel(this, encodedStrings[3], new Observable2[]{this.context.signalProperty});
        this.densityNode = new DocumentQueryNode(this, encodedStrings[2], new Observable2[]{seismicModel.documentProperty}, seismicModel);
    }

    /** The well this log model reads its curves from. */
    public com.valrinix.earth.well.Well getWell() {
        return well;
    }

    public P3 buildNodes(final ValueWrapper active) {
        Thunk nameThunk = Thunk.quoteIfNeeded(encodedStrings[0])
                .create(new IntervalSolver(this, active),
                        new ChangeSource[]{LogSource.sourceProperty, LogSource.intervalProperty, LogSource.scaleProperty, context.maxFrequencyProperty, active, context.rangeProperty, viewState.colours.changeSource, viewState.layout.axis.changes});
        Thunk wellThunk = createWellNode(WellLogKind.lf, nameThunk);
        Thunk extraThunk = Thunk.quoteIfNeeded(encodedStrings[1]).map(wellThunk, new ValueMapper(this));
        return P.p(nameThunk, wellThunk, extraThunk);
    }

    public ValueWrapper createNamedNode(String name, final ValueWrapper source) {
        return Thunk.quoteIfNeeded(name).zip2Uncurried(this.title, source,
                new SampleListBuilder(this));
    }


    public ValueWrapper createDerivedNode(String name, ValueWrapper source) {
        return Thunk.quoteIfNeeded(name).zip2Uncurried(
                this.title, source, new TraceListBuilder(this));
    }

    public ValueWrapper createMappedNode(String name, final ValueWrapper source, final ReferenceCounter function) {
        return Thunk.quoteIfNeeded(name).zip2Uncurried(this.title, source, new TraceListMapper2(this, function));
    }

    public ValueWrapper createFilteredNode(String name, final ValueWrapper source, final ReferenceCounter filter) {
        return Thunk.quoteIfNeeded(name).zip3(
                this.title, source, this.pickThunk, new SampleFetchFn(this, filter));
    }

    private Thunk createWellNode(WellLogKind kind, final ValueWrapper node) {
        return Thunk.quoteIfNeeded(encodedStrings[10] + kind).map(node, new ModelViewerFunction(this, kind));
    }

    private SampleProvider createWellProduct(WellLogKind kind, WellTraceHolder wellData) {
        return new WellSeismicSource(this, wellData, kind);
    }

    private Thunk createCurveNode(final ValueWrapper selectedWell) {
        return Thunk.quoteIfNeeded(encodedStrings[9]).map(selectedWell, new WellCurveMapper(this));
    }

    private Grid2D applyCumulative(SeismicModel seismic, Grid2D source) {
        int flag = debugFlag;
        double cumulative = 0.0;
        double[] vector = source.getDoubleValues();
        double[] cumulativeVector = new double[vector.length];
        // running sum of the source values
        for (int i = 0; i < cumulativeVector.length; i++) {
            cumulativeVector[i] = cumulative += vector[i];
            if (flag != 0) {
                break;
            }
        }
        SampledAxis sourceAxis = source.getBase();
        Grid2D cumulativeSource = AbstractSeries3.create(
                sourceAxis, source.getUnit(), cumulativeVector);
        RegularAxis offsetAxis = RegularAxis.create(sourceAxis.getUnit(),
                sourceAxis.getStart() + HALF_WEIGHT * sourceAxis.getStep(), sourceAxis.getStep(), sourceAxis.getCount());
        Grid2D consistentSource = FunctionFactories.CONSTANT_G.interpolate(cumulativeSource)
                .sample(offsetAxis);
        double[] smoothingVector = consistentSource.getDoubleValues();


        com.valrinix.util.math.vector.ZeroPhaseFilter.smooth(smoothingVector,
                5.0, true, Double.NaN);
        Grid2D smoothed = AbstractSeries2.create(consistentSource.getBase(),
                consistentSource.getUnit(), smoothingVector);
        Transform depthAxis = seismic.getOffsetAxis();
        Transform offsetAxis2 = seismic.getDepthAxisReversed();
        Grid2D resampledOffset = PointType.transformSample(smoothed, depthAxis);
        Grid2D target = PointType.transformSample(resampledOffset, offsetAxis2);
        return target;
    }

    static SampleProvider createWellProductFor(WellLogModel model, WellLogKind kind, WellTraceHolder holder) {
        return model.createWellProduct(kind, holder);
    }

    static Grid2D applyCumulativeFor(WellLogModel model, SeismicModel seismic, Grid2D source) {
        return model.applyCumulative(seismic, source);
    }

    public Thunk bindNode(ObservableValue node, final Thunk defaultNode) {
        pendingNode = node.bind(new SampleListMapper(this, defaultNode));
        return pendingNode;
    }

    public F createSampler(WellTraceHolder wellData) {
        return new SampleTransformer(this, wellData);
    }

    public ValueWrapper selectNode(ViewKind kind) {

        switch (kind) {
            case abs:
                return absNode;
            case arf:
                return dataNode;
            case all:
                return wellDataNode;
            default:
                return ConstantProperty.nullValue;
        }
    }

    public static int debugFlag;
    public static int checkCounter;
    private static String[] encodedStrings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 't');
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int b;
        for (int t = 0; (b = chars.length) > t; t++) {
            chars[t] =
                    (char)(chars[t] ^ (t % 5 == 0? '8': t % 5 == 1? 'g': t % 5 == 2?
                            '5': t % 5 == 3? 6: 't'));
        }
        return new String(chars).intern();
    }
}
