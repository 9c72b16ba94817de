package com.valrinix;

import com.valrinix.earth.well.Well3;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.UndoRedoValue;
import com.valrinix.util.ValueWrapper;

import java.util.List;
import java.util.logging.Logger;

/** One well of the well-tie model (WellModel makes one per well data view). */
public class WellViewModel extends ViewerItem2 {
    private static final Logger logger = Logger.getLogger(WellViewModel.class.getName());

    /** The item its table row is labelled and switched by: its well data view. */
    public final NamedModelItem namedItem = source;
    /** The well's loaded data. */
    final TypedValue<Well3> wellValue = new TypedValue<Well3>(well.getTitleProperty());
    /** Its entry in the well table: whether it is picked (for export), and its time-depth table. */
    public final WellTableEntry wellRef = new WellTableEntry(well);
    /** wellRef, as the pick dialog reads its time-to-depth conversion. */
    public final WellTableEntry downAction = wellRef;
    /** Its time-depth table (a WellTopList, undoable), which the well-pick track edits. */
    public final UndoRedoValue curveRegistry = well.pathSettings.path;
    /** The item its title shows: the well. */
    public final ObservableValue currentWell = title;
    /** The settings (SampleModels) of its cells, one per track of the table. */
    public final ValueWrapper baseSource = viewModel.dataAccess.root.map(Functions2.mapList(SampleModel.createFactory()));

    /** The well (title), its density model and its depth-range clamp under the names the session reader and writer keep them by. */
    public final ObservableValue wellHolder = title;
    /**
     * Aliases, not copies: each name is the same object as the inherited field.
     */
    public final com.valrinix.experimental.viewer.model.DensityModel settings = densityModel, binding = densityModel;
    public final ObservableValue flagA = startEnabled, numberA = startValue, flagB = endEnabled, numberB = endValue;
    public final ObservableValue enabledFlag = startEnabled, zoomLevel = startValue, invertedFlag = endEnabled, gainValue = endValue;
    /** The clamp switches beside their values, as the tie panel's depth rows show them. */
    public final ObservableValue startModel = startEnabled, endModel = endEnabled;
    /** Its density model, as the tie panel's curve editor (ConfigPanel) and log track read it. */
    public final com.valrinix.experimental.viewer.model.DensityModel traceSettings = densityModel;

    /** The clamped range and the well position its gathers are sampled over and at (as WellLogModel's traces take depthRange and depthHolder). */
    public final ValueWrapper sampleBinding = depthRange, depthMapping = depthHolder;
    /** The well-tie model it belongs to (its viewModel), as the correlation views read its tracks. */
    public final WellModel config = (WellModel) viewModel;

    /** The well's velocity model (its density model's result) as the ray-traced curves read it; its depth-to-time frame is the inherited depthSource (peekDepthFrame). */
    public final ValueWrapper depthSource = nameLabel;
    /**
     * This keeps the inherited depthSource, which this class's own depthSource (nameLabel) hides;
     * peekDepthFrame reads it from here.
     */
    private final ValueWrapper depthFrame = super.depthSource;
    /** The clamped range the curves' traces are windowed to. */
    public final ValueWrapper traceSource = clampedRange;

    /** The series of the tie's special tracks: P-impedance of the loaded (blue) and combined (black) logs, S-impedance, Vp/Vs, and the well's time curve. */
    public final ValueWrapper timeSource = com.valrinix.PointType.applyMappedGraph(densityModel.leftResult, com.valrinix.experimental.seismic.SpeedType.METRES_PER_SECOND_TYPE),
            unitMenu = com.valrinix.PointType.applyMappedGraph(densityModel.rightResult, com.valrinix.experimental.seismic.SpeedType.METRES_PER_SECOND_TYPE),
            depthUnitMenu = com.valrinix.PointType.applyMappedGraph(densityModel.rightResult, com.valrinix.experimental.seismic.VelocityType2.METRES_PER_SECOND),
            combinedSelector = com.valrinix.PointType.applyMappedGraph(densityModel.rightResult, com.valrinix.experimental.seismic.UnknownUnit.INSTANCE), combinedTraces = millisecondUnit;
    /** Its title, as the tie panel heads its details with it. */
    final TitleBinding titleBinding = new TitleBinding(title);
    /** Its logs, whose source the default tracks sample along their curve type. */
    public final com.valrinix.experimental.viewer.model.DensityModel data = densityModel;

    /** Its traces per track (traceAt), one per track setting, as the curve export reads them and the tie charts name them (prefix: its name). */
    public final TrackTraces curveSource = new TrackTraces(this, viewModel.dataAccess.root, getName());

    static ValueWrapper peekDepthFrame(WellViewModel m) {
        return m.depthFrame;
    }

    public WellViewModel(WellModel owner, WellDataViewModel source) {
        super(owner, source);
    }

    /** The well's trace from track j's data (none while the track gives none). */
    public ValueWrapper traceAt(final int j) {
        // An index past the end gives null rather than an exception, and the result follows
        // pickSampleThunk as it changes.
        return pickSampleThunk.map(traces -> traces == null || ((List) traces).size() <= j ? null : ((List) traces).get(j));
    }

    /** Track j's synthetic trace (of weightedThunk; none while it gives none). */
    public ValueWrapper syntheticAt(final int j) {
        // An index past the end of the array gives null rather than an exception.
        return weightedThunk.map(s -> s == null || ((Object[]) s).length <= j ? null : ((Object[]) s)[j]);
    }

    /** Track j's correlation of its synthetic (syntheticAt) with its measured trace (traceAt) over the clamped range, by phase or by shift. */
    public ValueWrapper traceAtWithFlag(final int j, final boolean phase) {
        return com.valrinix.util.Thunk.writeValue(getName()).zip3Uncurried(syntheticAt(j), traceAt(j), clampedRange, new TraceCorrelation(phase));
    }

    public static Logger getLogger() {
        return logger;
    }

    /** The end of the names of its traces' series: its name. */
    public String getSuffix() {
        return getName();
    }

    /** The name its users label it with: the display name. */
    public String getName() {
        // Other names in this class follow this method, including getSuffix and the prefix of
        // curveSource.
        return getDisplayName();
    }
}
