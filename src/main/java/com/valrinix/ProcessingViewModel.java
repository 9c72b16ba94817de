package com.valrinix;

import java.util.List;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.interpolation.TypeFilters;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.AnalysisModel;
import com.valrinix.experimental.viewer.model.MetricType;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

public class ProcessingViewModel extends AbstractViewerModel {
    public final ObservableValue dataSource2 = new ObservableValue(strings[8]);
    /** The selected product (a ViewerModel5): dataSource2, as the well list reads it. */
    public final ObservableValue productSelector = dataSource2;
    public Thunk dataRoot = dataSource2.derive(new WellIdMapper(this));

    public final ValueWrapper spectrumProperty = dataRoot.map(TypeFilters.typeFilter(Labelled.class, GeoReference.class));
    public final ValueWrapper spectrumPropertyAlt = dataRoot.map(TypeFilters.typeFilter(Labelled.class, GeoModel2.class));

    public final ValueWrapper selection = dataAccess.source;
    /** The selected item (selection), whose changes the processing panel's details follow. */
    public ValueWrapper getConfig() {
        return selection;
    }
    /** The tracks (TrackSettings) whose traces at a well the well models gather. */
    public final ValueWrapper gatherProducts = dataAccess.root;
    public final ValueWrapper context = dataAccess.derived;
    public final ValueWrapper filter = dataAccess.derivedB;
    public final ValueWrapper style = dataAccess.derivedC;
    public final ObservableValue maxFrequencyProperty = new ObservableValue(strings[2], 100f);
    /** The window's start, end and maximum (each a loaded item or a constant), as the data panel shows them. */
    public final com.valrinix.experimental.viewer.model.FloatParameter firstProperty = startValue, secondProperty = endValue, thirdProperty = maxValue;
    /** The selected product's source where it is a trace volume (the traces the well views sample); fires also when the processing window (start, end or maximum) changes. */
    public final Thunk rangeProperty = dataRoot.map(TypeFilters.cast(Labelled.class, com.valrinix.experimental.sample.TraceProvider.class)).addDependencies(new com.valrinix.util.ChangeSource[]{startProperty, endProperty, maxProperty});
    public final ObservableValue smoothingProperty = new ObservableValue(strings[7], 10f);
    /** The maximum frequency (primaryDen, up to the Nyquist frequency of the 4 ms sample set, secondaryDen) and the smoothing (thirdDen), as the processing panel's spinners edit them. */
    public final ObservableValue primaryDen = maxFrequencyProperty, thirdDen = smoothingProperty;
    public final ValueWrapper secondaryDen = com.valrinix.util.ConstantProperty.unnamed(Float.valueOf((float) (500.0 / ModelGraph.getSampleSet().getStepDouble())));
    public final ObservableValue exportScale = new ObservableValue("exportScale", 1f);
    public final com.valrinix.util.SourceBinding changeSupport = new com.valrinix.util.SourceBinding();
    /** changeSupport (bound to the viewer's well source), as the seismic well view follows the wells' changes. */
    public final com.valrinix.util.SourceBinding changeSource = changeSupport;
    public final ObservableValue inputNameProperty = new ObservableValue(strings[10]);
    public final ObservableValue outputNameProperty = new ObservableValue(strings[6]);
    public final ObservableValue gainNameProperty = new ObservableValue(strings[4]);
    public final Thunk derivedInputName = createDerivedProperty(inputNameProperty);
    public final Thunk derivedOutputName = createDerivedProperty(outputNameProperty);
    public final Thunk derivedGainName = createDerivedProperty(gainNameProperty);
    public final ValueWrapper processValue = Thunk.writeValue(strings[11]).zip3(derivedInputName, derivedOutputName, derivedGainName, new ProcessCreator(this));
    public final ObservableValue unitsProperty = new ObservableValue(strings[1]);
    public final WellLocationController locationController = new WellLocationController(dataRoot, changeSupport);
    public final WellLocationController wellLocation = locationController;
    /** The well location settings (locationController), whose label the processing panel heads its list with. */
    public final WellLocationController summary = locationController;
    public final ItemList2 wellLogs = cache;
    public final SeismicSettings stateHolder = new SeismicSettings();

    public final ItemList2 signalProperty = new ItemList2(strings[9]);
    public final SeismicSettings seismicSettings = stateHolder;
    public final ItemList2 wellData = signalProperty;
    /** The data sets (signalProperty), whose styles the processing panel's settings list. */
    public final ItemList2 traces = signalProperty;
    public final ObservableValue modeProperty = new ObservableValue(strings[13], RefreshMode.Lazy);

    public final ValueWrapper resultProperty = Thunk.writeValue(strings[5]).sorted(signalProperty, WellDataModel.createComparator());
    public ItemList2 offsetProperty = new ItemList2(strings[16]);
    public final ObservableValue titleProperty = new ObservableValue(strings[12]);
    public final com.valrinix.util.ObservableList xAxisSeries;
    public final com.valrinix.util.ObservableValue fontSizeProperty = new com.valrinix.util.ObservableValue(strings[15], 24f);
    /*
     * The settings under the names the project writer (ProjectWriter) writes them by, in the order the project
     * loader (GraphImporter4) reads them: the well log settings, the three files, the survey and refresh mode
     * (written as text), the track list (metadata) and the wells.
     */
    public final ObservableValue wellLogScale = maxFrequencyProperty, wellLogWidth = smoothingProperty, wellLogGap = fontSizeProperty;
    public final com.valrinix.util.ValueSource projectName = inputNameProperty, projectTitle = outputNameProperty,
        projectNotes = gainNameProperty, processingMode = dataSource2, processingEnabled = modeProperty;
    public final com.valrinix.ModelGraph metadata = dataAccess;
    public final ItemList2 wells = offsetProperty;
    private com.valrinix.util.ObservableList yAxisSeries;
    public final com.valrinix.util.ValueWrapper combinedSeries;
    public final com.valrinix.util.ObservableValue correlationModeProperty = new com.valrinix.util.ObservableValue(strings[14], MetricType.CrossCorrelation);
    public final SeismicDisplayConfig bindings = new SeismicDisplayConfig(this);
    /** The session (project), as the sweep dialog reads its presets (rockSet) from it. */
    public final com.valrinix.experimental.viewer.model.SeismicViewerModel settings = project, source = project;
    /** dataAccess, as the session reader sets its graphs and walks its axes. */
    public final ModelGraph displayModel = dataAccess;
    /** startValue, whose value the wells (WellModel2) fall back on when not enabled, as the session reader hands it. */
    public final com.valrinix.experimental.viewer.model.FloatParameter wellFactory = startValue;

    /** The data sets (WellDataModels) of the processing. */
    public List getTracks() {
        return signalProperty.getItems();
    }

    /** Drops the data sets' plot styles and profiles, so that they are drawn anew. */
    public void reset() {
        bindings.reset();
    }

    public ProcessingViewModel(AnalysisModel analysisModel) {
        super(analysisModel);
        yAxisSeries = new SortedCurveSource(this, new Observable2[]{analysisModel.selectedCurves, this.offsetProperty}, analysisModel);
        xAxisSeries = new ItemListNode(this, strings[0], new Observable2[]{this.signalProperty, this.processValue, analysisModel.selectedSignals}, analysisModel);
        combinedSeries = Thunk.quoteIfNeeded(strings[3]).zip6Uncurried(yAxisSeries, dataAccess.combined, signalProperty, correlationModeProperty, bindings.curveColumns, bindings.modelColumns, new ResultBuilder(this));
        if (WellLogModel.debugFlag != 0) Memento.flowFlag++;
    }

    protected Thunk createDerivedProperty(ObservableValue baseProperty) {
        return Thunk.writeValue(baseProperty.name+strings[17]).zip2(baseProperty, context, new Volume3DSampler(this));
    }

    public WellLogModel createSubModel(WellDataViewModel node) {
        return new WellLogModel(this, node);
    }

    @Override
    public final com.valrinix.util.ObservableValue getDefaults() {
        return titleProperty;
    }

    @Override
    public final com.valrinix.util.ObservableList getDisplaySettings() {
        return yAxisSeries;
    }

    @Override
    public ViewerItem2 createItem(WellDataViewModel node) {
        return createSubModel(node);
    }

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        int length = chars.length;
        char[] decoded = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = decoded;
            int index = i;
            char original = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 105;
                    break;
            }
            char b = (char) (original ^ key);
            buffer[index] = b;
        }
        return new String(decoded).intern();
    }

    private static String[] strings = {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
    };
}
