package com.valrinix;

import com.valrinix.experimental.viewer.model.HeadingProvider;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.Comparator;

/**
 * One data set of the processing view: where its wavelets and logs come from, how it is shown, the
 * settings its seismic is modelled with, and one seismic view for each well of the processing.
 */
public class WellDataModel extends NamedModelItem implements HeadingProvider {

    /**
     * Flags consulted by loops and branches in the classes that read data sets.
     */
    public static int debugFlag = 0;
    public static int flowFlag = 0;

    /**
     * Numbers the keys. It is incremented once per construction, so each data set made in a run
     * gets its own key.
     */
    private static int count = 0;

    final ProcessingViewModel processing;

    /** Identifies the data set among others, for the profiles kept per data set. */
    public final String key;

    public final ObservableValue ownerType = new ObservableValue("ownerType", ModelSource.Well);
    public final ObservableValue wellType = new ObservableValue("wellType");
    public final ObservableValue title = new ObservableValue("title");
    /** Its name, as the tie series (SeriesItem) key their nodes by it. */
    public final ObservableValue IDLE = name;
    public final ObservableValue titleProperty = new ObservableValue("titleProperty");
    public final ObservableValue subtitleProperty = new ObservableValue("subtitleProperty");
    public final ObservableValue seismicVolume = new ObservableValue("seismicVolume");
    /** The data set's text (its messages), which its panel shows and opens its section for. */
    public final ObservableValue offsetProperty = new ObservableValue("offsetProperty");
    public final ObservableValue mode = new ObservableValue("mode", DisplayMode.Absolute);
    public final ObservableValue layout = new ObservableValue("layout");
    /** One sample model per track of the processing, which the sweep (SetPositions) sets and reads by track. */
    public final ValueWrapper loader;
    /** The names the sweep's rock panel (RockPropertiesPanel) reads these by, as the volume settings panel shows them: the samples (loader), the layout, the volume label, the log source, the volume and the model source. */
    public final ValueWrapper rangePriorStore;
    /**
     * These are aliases, not copies: each name is the same ObservableValue, so setting sharedTheta
     * sets layout and pHatPoly sets wellType.
     */
    public final ObservableValue sharedTheta = layout, scaleParametersCollection = seismicVolume, pHatPoly = wellType, contributionDivisor = title, aHat = ownerType;
    public final ObservableValue colorMap = new ObservableValue("colorMap");
    /** Whether the data set is named after its volume, as the session reader reads it. */
    public final ObservableValue autoNameHolder = new ObservableValue("autoNameHolder", Boolean.FALSE);
    /** colorMap, as the sweep (SetPositions) colours the data sets it makes. */
    public final ObservableValue colorProperty = colorMap;
    public final ObservableValue statusText = new ObservableValue("statusText");
    public final ObservableValue outputKind = new ObservableValue("outputKind", OutputKind.Default);
    public final ObservableValue activeDisplay = new ObservableValue("activeDisplay");
    public final ObservableValue exportTask = new ObservableValue("exportTask");

    /** Whether one of the data set's seismic views is still being computed. */
    public final ObservableValue derivedTracks = new ObservableValue("derivedTracks", Boolean.FALSE);
    public final ObservableValue statusValue = new ObservableValue("statusValue");
    /** Whether the data set can be reloaded now. */
    public final ValueWrapper busy = new ObservableValue("busy", Boolean.TRUE);


    /** The settings the data set's seismic is modelled with, when it doesn't take the processing's own. */
    public final SeismicSettings settings = new SeismicSettings();
    /** settings, as the data set panel (VolumeSettingsPanel) edits them. */
    public final SeismicSettings changeSupport = settings;
    /** The settings that the output kind chooses. */
    public final ValueWrapper selected;
    /** One seismic view for each well of the processing. */
    public final FilteredItemList filteredTracks;

    /** The same settings under the names the project writer (ProjectWriter) writes them by: the naming flag, the log and model sources, layout, colour, samples, output kind and mode. */
    public final ValueWrapper xAxis = wellType, yAxis = ownerType, zAxis = layout;
    public final ObservableValue visible = autoNameHolder, range = colorMap, sampling = outputKind, style = mode;
    public final ValueWrapper seismicLines;

    public WellDataModel(ProcessingViewModel processing) {
        this.processing = processing;
        // One SampleModel per element of the processing's root list, mapped afresh as that list
        // changes.
        loader = processing.dataAccess.root.map(com.valrinix.experimental.interpolation.Functions2.mapList(SampleModel.createFactory()));
        // The same wrapper as loader, so all three names read the same samples.
        rangePriorStore = loader;
        seismicLines = loader;
        // The class name plus the counter, for example "com.valrinix.WellDataModel0" for the first
        // data set made.
        this.key = WellDataModel.class.getName() + (count++);
        // Follows outputKind, so changing the output kind changes the chosen settings.
        selected = outputKind.map(new SettingsSelector(this, processing));
        // Gets no extra dependencies beyond what FilteredItemList takes from the processing.
        filteredTracks = new FilteredItemList(this, key, new Observable2[0], processing);
        // Registered at the end of construction, so changes to derivedTracks before this point
        // reach no listener.
        derivedTracks.addChangeListener(new BusyStateListener(this));
    }

    /** Data sets in the order of their names. */
    public static Comparator createComparator() {
        // Null names come first, then the rest in String order, which is case-sensitive. For
        // example: null, "B", "a".
        return Comparator.comparing(WellDataModel::getName, Comparator.nullsFirst(Comparator.naturalOrder()));
    }

    public static ValueWrapper getActiveDisplay(WellDataModel model) {
        return model.activeDisplay;
    }

    public static ValueWrapper getExportTask(WellDataModel model) {
        return model.exportTask;
    }

    /** The settings the output kind chooses now. */
    public Object selectedSet() {
        return selected.getValue();
    }

    public static ValueWrapper getSelected(WellDataModel model) {
        return model.selected;
    }

    /** A new seismic view of the given well with this data set's settings. */
    SeismicViewerModel addTrack(WellLogModel well) {
        return new SeismicViewerModel(well, this);
    }

    /** setName, as the sweep names the data sets it makes by their values. */
    public void setText(String text) {
        setName(text);
    }

    public boolean hasNoType() {
        // True while wellType holds null.
        return wellType.isNull();
    }

    /** The data set heads its columns of the summary table with its label. */
    @Override
    public String getHeading() {
        return getLabel();
    }

    public String getLabel() {
        return getName();
    }

    /** Recomputes the seismic views. */
    public void reload() {
        filteredTracks.refresh();
    }

    /** Recomputes the seismic views under the refresh mode (Lazy, the only one: they work their results out when next read). */
    public void refresh(RefreshMode mode) {
        reload();
    }

    @Override
    public String toString() {
        return getName();
    }
}
