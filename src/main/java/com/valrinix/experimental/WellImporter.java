/*
 * Reads stored viewer settings back from a settings graph, moving through it section by section
 * with the cursor inherited from DelegatingGraphSource. Every reader follows one pattern:
 * openSection or applyNode enters a child node, the load and read calls resolve keys against that
 * node, and a finally block calls closeSection so the cursor returns to the parent even when
 * loading throws. collectCurves builds wells from a project file or a well header file and hands
 * them to the model's world data. applyCurveSettings then matches stored well nodes to those wells
 * by name and sets tracks, mnemonics and units.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.WellMeta;
import com.valrinix.earth.well.curve.VerticalDomain;
import com.valrinix.earth.well.curve.CurveRegistry;
import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.earth.well.curve.TraceSettings;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.DisplaySettings;
import com.valrinix.experimental.viewer.model.LabelMode;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.SampleStyle;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeriesState;
import com.valrinix.experimental.viewer.model.Style;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.WellEditSession;
import com.valrinix.experimental.viewer.model.WellLogModel;
import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphFileNode;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ogdl.IGraph;

import org.jscience.physics.units.Unit;

/**
 * Reads well display settings, well records and well curve settings
 * from the stored settings graph.
 */
public class WellImporter extends DelegatingGraphSource {

    /**
     * Section and value keys, used only by array index throughout the class. Each entry passes
     * through prepareLabel and decodeLabel once, at class load. Reordering, inserting or removing
     * an entry shifts every index used below.
     */
    private static String[] strings = {decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel("")),
            decodeLabel(prepareLabel("")), decodeLabel(prepareLabel(""))};

    public WellImporter(GraphSettingsStore settingsBackend) {
        super(settingsBackend);
    }

    // ============================================================
    // Well display settings
    // ============================================================

    public void applyWellSettings(DisplaySettings properties) {
        // Nothing is read when the section is absent. The finally keeps openSection and
        // closeSection paired, so later reads resolve against the right node.
        if (openSection(strings[39])) {
            try {
                writeWellSettings(properties);
            } finally {
                closeSection();
            }
        }
    }

    /** Reads the stored well records into the given view model. */
    public void loadWellRecords(WellViewModel viewModel) {
        // The whole block is skipped when its section is missing, and viewModel is then left as it
        // was.
        if (openSection(strings[6])) {
            try {
                loadBoolean(strings[11], viewModel.labelsVisible);
                String itemName = readString(strings[5]);
                NamedRegistryItem name = NamedRegistryItem.find(itemName);
                // An unknown or missing stored name falls back to NamedRegistryItem.DEFAULT, so
                // the property is never set to null here.
                viewModel.nameProperty.set(name == null ? NamedRegistryItem.DEFAULT : name);
                if (openSection(strings[9])) {
                    try {
                        // Items are fetched, created and updated while holding the item list's
                        // monitor. Any code synchronizing on the same list waits until every child
                        // node has been applied.
                        synchronized (viewModel.itemList) {
                            for (IGraph IGraph : (List<IGraph>) getChildNodes()) {
                                // applyNode enters the child node, and the inner finally's
                                // closeSection leaves it again before the next child is visited.
                                applyNode(IGraph);
                                try {
                                    // The child node's name, passed through WellEditSession.toKey,
                                    // selects the item. getOrCreateItem supplies one for a new
                                    // key, so each stored child is applied to an item.
                                    String key = WellEditSession.toKey(getCurrentName());
                                    ViewerProperty item = viewModel.getOrCreateItem(key);
                                    // style
                                    Color lineColor = getColor(strings[8], (Color) null);
                                    Color fillColor = getColor(strings[7], (Color) null);
                                    SampleStyle brushType = (SampleStyle) getEnum(strings[10], SampleStyle.values());
                                    // The style is replaced only when at least one of its three
                                    // parts is stored; otherwise the item keeps its current
                                    // interpolation. For example, a node holding only a fill color
                                    // yields a Style with a null line color and a null brush.
                                    if(lineColor != null || fillColor != null || brushType != null) {
                                        item.interpolation.set(
                                                new Style(lineColor, fillColor, brushType));
                                    }
                                    loadEnumBinding(item.overlapType, SeriesState.values());
                                    loadStringBinding(item.color);
                                    // visible and enabled are read under their own property names
                                    // rather than under keys from strings.
                                    putValue(item.visible.name, item.visible);
                                    putValue(item.enabled.name, item.enabled);
                                } finally {
                                    closeSection();
                                }
                            }
                        }
                    } finally {
                        closeSection();
                    }
                }
            } finally {
                closeSection();
            }
        }
    }

    /** Reads a curve's own display settings (as writeWellSettings). */
    private void readInto(DisplaySettings properties) {
        // Delegates so that curves and well models use the same key set as the well-level display
        // settings.
        writeWellSettings(properties);
    }

    /** Reads the display settings of the current section into the given properties. */
    public void writeWellSettings(DisplaySettings properties) {
        // Reads relative to whatever node the cursor is on, so callers must first open the section
        // or node they want.
        loadBoolean(strings[26], properties.showLabels);
        loadBoolean(strings[28], properties.showAxis);
        loadBoolean(strings[27], properties.showGrid);
        loadBoolean(strings[19], properties.showBorder);
        loadBoolean(strings[22], properties.highlighted);

        // Read typed values
        loadEnum(strings[31], properties.labelMode, LabelMode.values());
        loadColor(strings[29], properties.color);
        loadFloat(strings[23], properties.lineWidth);
        loadFloat(strings[21], properties.markerSize);
        loadFloat(strings[30], properties.scale);
        loadColor(strings[25], properties.fontColor);

        // a missing value falls back to twice the second setting
        float value = getFloat(strings[20], 0.0F);
        // Zero means the value was absent or stored as zero. It is then derived from the other
        // key, whose default is 5. For example, a stored 3.5 gives 7.0, and nothing stored gives
        // 10.
        if(value == 0.0f) {
            value = 2.0F * getFloat(strings[24], 5.0F);
        }
        // The int cast truncates toward zero, so 7.9 becomes 7.
        properties.tickCount.set((int)value);
    }

    /** Loads the stored wells and adds them to the given SeismicViewerModel. */
    public void collectCurves(SeismicViewerModel targetConfigModel) {
        // Wells that fail to load come back null and are left out. If the section is absent, the
        // list stays empty.
        List<BaseViewerModel> wells = new ArrayList<>();
        if(openSection(strings[12])) {
            try {
                for (IGraph IGraph : (List<IGraph>) getChildNodes()) {
                    BaseViewerModel well = readWell(IGraph, targetConfigModel);
                    if(null != well) {
                        wells.add(well);
                    }
                }
            } finally {
                closeSection();
            }
        }
        // setAll is called with the collected list even when it is empty.
        targetConfigModel.getWorldData().setAll(wells);
    }

    /** Applies the stored curve settings to the wells already in the given model. */
    public void applyCurveSettings(SeismicViewerModel targetConfigModel) {
        // Both settings are read before any well node is opened, so their keys resolve against the
        // enclosing node.
        readProperty(targetConfigModel.getPrimarySettings());
        readProperty(targetConfigModel.getSecondarySettings());

        if(openSection(strings[12])) {
            try {
                for (IGraph wellCurve : (List<IGraph>) getChildNodes()) {
                    String curveName = wellCurve.getName();
                    // Stored nodes whose name matches no well in the world data are skipped.
                    // Nothing is applied unless the wells were loaded first, for example by
                    // collectCurves.
                    BaseViewerModel well = (BaseViewerModel)targetConfigModel.getWorldData().find(curveName, ViewerItem.DEFAULT_KIND);
                    if(null == well) {
                        continue;
                    }
                    // applyNode is called only after the lookup succeeds. This keeps it paired
                    // with the closeSection in the finally below.
                    applyNode(wellCurve);
                    try {
                        for (AbstractCurveModel curve : (Iterable<AbstractCurveModel>) well.getCurves().all()) {
                            assignTrack(targetConfigModel, curve);
                            // The stored mnemonic string is resolved against the well's own
                            // mnemonic list. loadMappedBinding below then reads the stored value
                            // into curve.mnemonic through Mnemonic.stringToMnemonic.
                            curve.mnemonic.set(curve.getWell().mnemonics.find(getString(strings[40]),
                                    Mnemonic.mnemonicToName));
                            targetConfigModel.getWorldData();
                            // assignUnits opens its own subsection under the current well node and
                            // closes it again before returning.
                            assignUnits(curve.getWell().curves);
                            loadMappedBinding(curve.mnemonic, Mnemonic.stringToMnemonic);
                        }
                    } finally {
                        closeSection();
                    }
                }
            } finally {
                closeSection();
            }
        }
    }

    /** Reads one stored well, either from its file or from its header file. */
    public BaseViewerModel readWell(IGraph IGraph, SeismicViewerModel targetViewerConfig) {
        BaseViewerModel well = null;
        // The node is entered before the try, so the closeSection in the finally always matches
        // it.
        applyNode(IGraph);
        String wellName = IGraph.getName();
        try {
            // When a file key is stored, the project file is opened. Without one, the well is
            // rebuilt from its header file by loadWell.
            File wellFile = getFile(strings[37]);
            if(wellFile != null) {
                well = openWellFile(targetViewerConfig, wellName, wellFile);
            } else {
                well = loadWell(targetViewerConfig, wellName);
            }
        } catch(Exception ex) {
            // Any exception is reported with the well name and then swallowed. well stays null,
            // and collectCurves skips a null result.
            reportError(ex, strings[36] + wellName + strings[35], new Object[0]);
        } finally {
            closeSection();
        }
        return well;
    }

    private BaseViewerModel openWellFile(SeismicViewerModel targetViewerConfig, String wellName,
                                         File wellFile) throws IOException {
        // The project is opened first. The visibility flag, the curves and the curve order are
        // then read onto the returned layer.
        ViewerLayer file = AccessProjectLoader.openProject(targetViewerConfig, wellFile, wellName);
        loadBoolean(strings[0], file.headerVisible);
        readCurves(file, targetViewerConfig);
        // Stored names are matched to curves through AbstractCurveModel.stringifier, the same
        // mapping readCurve uses for lookup.
        readOrder(strings[32],
                file.curveOrder, file.getCurves(),
                AbstractCurveModel.stringifier);
        return file;
    }

    private void readCurves(ViewerLayer file, SeismicViewerModel targetViewerConfig) {
        if(openSection(strings[38])) {
            try {
                for (IGraph curveIGraph : (List<IGraph>) getChildNodes()) {
                    readCurve(curveIGraph, file, targetViewerConfig);
                }
            } finally {
                closeSection();
            }
        }
    }

    private void readCurve(IGraph curveIGraph, ViewerLayer well, SeismicViewerModel targetViewerConfig) {
        applyNode(curveIGraph);
        try {
            String logName = curveIGraph.getName();
            // Stored curves with no matching name in the project are ignored, but the finally
            // still closes their node.
            ViewModelAdapter log = (ViewModelAdapter) well.getCurves()
                    .find(logName, AbstractCurveModel.stringifier);
            if(null != log) {
                loadBoolean(strings[4], log.borderVisible);
                // Read-only curves keep their display settings. Only the border flag, the track
                // assignments and the mnemonic are applied to them.
                if(!log.isReadOnly()) {
                    readInto(log.getSettings());
                }
                assignCurveTracks(targetViewerConfig, log);
                String storedName = readString(strings[41]);
                // A missing stored name leaves the curve's mnemonic unchanged.
                if (storedName != null) {
                    log.mnemonic.set(new Mnemonic(storedName));
                }
            }
        } finally {
            closeSection();
        }
    }

    private BaseViewerModel loadWell(SeismicViewerModel targetViewerConfig, String wellName) throws IOException {
        File wellHeaderFile = getFile(strings[2]);
        // Without a header file key, the user is shown a message and no well is created.
        if(wellHeaderFile == null) {
            showMessage(strings[3], new Object[]{wellName});
            return null;
        }
        if(wellHeaderFile.exists()) {
            // The metadata is loaded from the sidecar path that WellLoader derives from the header
            // file, not from the header file itself.
            String wellMetaName = WellLoader.sidecarPath(wellHeaderFile);
            WellMeta metaInfo = WellLoader.getInstance()
                    .loadMeta(new File(wellMetaName));
            Well3 well = new Well3(metaInfo);
            WellDataViewModel viewerModel = new WellDataViewModel(targetViewerConfig, well);
            viewerModel.setName(wellName);
            // Both the visibility and the active flag default to true when their key is absent.
            viewerModel.setVisible(readBoolean(strings[0], true));
            WellLogModel wellConfig = viewerModel.getWellModel();
            wellConfig.setActive(readBoolean(strings[4], true));
            if(!wellConfig.isReadOnly()) {
                readInto(wellConfig.getSettings());
            }
            // Both calls pass their list to the same curves.items.set, and addCurveData runs last.
            addFileCurves(wellConfig);
            addCurveData(wellConfig);
            return viewerModel;
        } else {
            // A header file that does not exist is reported with its absolute path, and null is
            // returned.
            showMessage(strings[1], new Object[]{wellName, wellHeaderFile.getAbsolutePath()});
        }
        return null;
    }

    private void assignUnits(CurveRegistry curveRegistry) {
        if(!openSection(strings[16])) {
            return;
        }
        try {
            for (IGraph unitIGraph : (List<IGraph>) getChildNodes()) {
                String curveName = unitIGraph.getName();
                // Each unit node's name is the curve name, and its first child holds the unit
                // name. Nodes for unknown curves, or with no unit name, are skipped.
                String unitName = unitIGraph.getName(0);
                CurveSeries trace = curveRegistry.findCurve(
                        new Mnemonic(curveName, ""));
                if(null != trace && null != unitName) {
                    // Unit.valueOf turns the stored text into a JScience unit, which is then set
                    // on the curve.
                    Unit unit = Unit.valueOf(unitName);
                    trace.unitProperty.set(unit);
                }
            }
        } finally {
            closeSection();
        }
    }

    private void assignCurveTracks(SeismicViewerModel targetViewerConfig, ViewModelAdapter log) {
        if(openSection(strings[18])) {
            try {
                for (IGraph trackIGraph : (List<IGraph>) getChildNodes()) {
                    String curveName = trackIGraph.getName();
                    String trackName = trackIGraph.getName(0);
                    // The track is looked up by the name stored as the node's first child, and the
                    // curve name comes from the node itself.
                    ViewerModel3 modelCurve = targetViewerConfig.getFieldsHolder()
                            .get(trackName);
                    ViewerModel viewModel = new ViewerModel(modelCurve);
                    if(null!= viewModel)
                        log.putItem(new Mnemonic(curveName), viewModel);
                }
            } finally {
                closeSection();
            }
        }
    }

    /**
     * Unlike assignCurveTracks, an unknown track name is printed to standard error and replaced by
     * the default view. The curve name is also resolved through the well's mnemonic list.
     */
    private void assignTrack(SeismicViewerModel targetViewerConfig, AbstractCurveModel item) {
        if(openSection(strings[18])) {
            try {
                for (IGraph trackIGraph : (List<IGraph>) getChildNodes()) {
                    String curveName = trackIGraph.getName();
                    String trackName = trackIGraph.getName(0);
                    ViewerModel3 modelCurve = targetViewerConfig.getFieldsHolder()
                            .get(trackName);
                    if(null == modelCurve) {
                        System.err.println(strings[33] + trackName + strings[34]);
                        // replace with default track
                        modelCurve = ViewerCurveRegistry.defaultView();
                    }
                    ViewerModel viewModel = new ViewerModel(modelCurve);
                    // find item mnemonic
                    Mnemonic curveId = (Mnemonic) item.getWell()
                            .mnemonics
                            .find(curveName, Mnemonic.mnemonicToName);
                    // Curve names that match no mnemonic of the well are skipped without a
                    // message.
                    if(null != curveId) {
                        item.putItem(curveId, viewModel);
                    }
                }
            } finally {
                closeSection();
            }
        }
    }

    private void addCurveData(WellLogModel viewerModel) {
        if(!openSection(strings[17])) {
            return;
        }
        try {
            List<TraceSettings> traces = new ArrayList<>();
            // Each child node becomes one trace named after the node. Its remaining settings are
            // read while that node is entered.
            for (final IGraph curveNode : (List<IGraph>) getChildNodes()) {
                String curveName = curveNode.getName();
                    TraceSettings trace = new TraceSettings();
                    traces.add(trace);
                trace.primaryProperty.set(curveName);
                applyNode(curveNode);
                try {
                    readProperty(trace.secondaryProperty);
                    trace.selectedValue.clear();
                    loadMappedBinding(trace.scaleProperty, GeophysicsUnits.unitParser);
                    loadEnumBinding(trace.nameProperty, VerticalDomain.values());
                } finally {
                    closeSection();
                }
            }
            // The traces are handed over as one list, and refresh is called only afterwards.
            viewerModel.getTrackLayout().curves
                    .items.set(traces);
            viewerModel.getTrackLayout().curves.refresh();
        } finally {
            closeSection();
        }
    }

    private void addFileCurves(WellLogModel viewerModel) {
        if(openSection(strings[13])) {
            try {
                List<TraceSettings> curveTraces = new ArrayList<>();
                for (IGraph file : (List<IGraph>) getChildNodes()) {
                    // Each child node's name is a file path. new File takes it as given, so a
                    // relative name resolves against the process working directory. Files that do
                    // not exist are dropped without a message.
                    File curveSFile = new File(file.getName());
                    if(curveSFile.exists()) {
                        TraceSettings trace = new TraceSettings();
                        trace.secondaryProperty.set(curveSFile);
                        curveTraces.add(trace);
                    }
                }
                viewerModel.getTrackLayout().curves
                        .items.set(curveTraces);
                viewerModel.getTrackLayout().curves.refresh();
            } finally {
                closeSection();
            }
        }
    }

    /**
     * Returns the list of {@link GraphFileNode}s for stored files that are missing or cannot be read.
     * @return the problem entries
     */
    public List collectFileProblems() {
        // Entries gathered through the primary filter and through the secondary filter come first.
        // Curve files listed under the well section are checked afterwards and appended.
        List problems = loadEntries(strings[14],
                strings[12], strings[2],
                new FileNameFilter[]{DefaultOption.PRIMARY});
        problems.addAll(loadEntriesWithFlag(strings[14],
                strings[12], strings[15], false,
                new FileNameFilter[]{DefaultOption.SECONDARY}));

        if(openSection(strings[12])) {
            try {
                for (final IGraph well : (List<IGraph>) getChildNodes()) {
                    if(openSection(strings[13])) {
                        try {
                            for (final IGraph curveNode : (List<IGraph>) getChildNodes()) {
                                // resolvePath turns the stored name into a File. Any file canRead
                                // rejects, including a missing one, becomes a problem entry that
                                // carries the node's first child.
                                File ifile = resolvePath(curveNode.getName());
                                if(!ifile.canRead()) {
                                    problems.add(new GraphFileNode(strings[14], strings[15], ifile.getAbsolutePath(), null, curveNode.get(0), new FileNameFilter[]{DefaultOption.SECONDARY}));
                                }
                            }
                        } finally {
                            closeSection();
                        }
                    }
                }
            } finally {
                closeSection();
            }
        }
        return problems;
    }

    /**
     * A one-character input has that character XORed with 'r' before decodeLabel runs. Longer or
     * empty input passes through unchanged.
     */
    private static char[] prepareLabel(String source) {
        char[] encoded = source.toCharArray();
        if(encoded.length == 1) {
            encoded[0] ^= 'r';
        }
        return encoded;
    }
    /**
     * Each character is XORed with one of five keys, chosen by its index modulo 5. The resulting
     * string is interned.
     */
    private static String decodeLabel(final char[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int vkey;
            switch(i % 5) {
                case 0:
                    vkey = '\\';
                    break;
                case 1:vkey = '[';
                    break;
                case 2:
                    vkey = '(';
                    break;
                case 3:vkey = '#';
                    break;
                default:
                    vkey = 'r';
            }
            buf[i] ^= vkey;
        }
        return new String(buf).intern();
    }
}
