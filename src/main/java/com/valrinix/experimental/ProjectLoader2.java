package com.valrinix.experimental;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.MessageList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ogdl.IGraph;

/**
 * Reads project, viewer and graph settings from a settings graph.
 */
public class ProjectLoader2 extends com.valrinix.util.GraphReader {

    public static int loopGuard;
    public static int controlFlag;
    public static int verifyChecksumResults;

    /** A pick set's settings (SeismicImporter): shown, colour map, colour, point size, line width and three switches. */
    protected void applyRecords(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }
    protected void applyPalette(com.valrinix.viz.ColourmapOptions options) { applyDrcState(options); }
    protected void applyGroups(com.valrinix.util.ObservableValue colour) { loadColorBinding(colour); }
    protected void applyDisplayState(com.valrinix.util.ObservableValue size) { loadFloatBinding(size); }
    protected void applySeismicLayers(com.valrinix.util.ObservableValue width) { loadFloatBinding(width); }
    protected void applyHorizonLayers(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }
    protected void applyFaultLayers(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }
    protected void applyWellLayers(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }

    /** A float setting under the target's name; the target's default when there is none. */
    protected void resetValue(com.valrinix.util.ObservableValue target) {
        target.reset();
        loadFloatBinding(target);
    }

    /** The item of the list named by the setting under the target's name. */
    protected void loadMapped(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemList2 list) {
        loadListBinding(target, list, com.valrinix.experimental.viewer.model.NamedModelItem.modelType());
    }

    // Encoded strings.
    private static String[] strings;

    static {
        String[] decodedGraphStrings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
        };
        strings = decodedGraphStrings;
    }

    public ProjectLoader2(com.valrinix.util.GraphSource value) {
        super(value);
    }

    protected boolean resolveValue(com.valrinix.util.ObservableValue v, com.valrinix.util.ItemRegistry cb) {
        return loadItem(v.name, v, cb, com.valrinix.experimental.viewer.model.ViewerItem.DEFAULT_KIND);
    }

    protected boolean resolveValue(String name, com.valrinix.util.ObservableValue v, com.valrinix.util.ItemRegistry cb) {
        return loadItem(name, v, cb, com.valrinix.experimental.viewer.model.ViewerItem.DEFAULT_KIND);
    }

    protected com.valrinix.experimental.viewer.model.ViewerItem resolveModel(String name, com.valrinix.util.ItemRegistry filter) {
        return (com.valrinix.experimental.viewer.model.ViewerItem)lookupItem(name, filter, com.valrinix.experimental.viewer.model.ViewerItem.DEFAULT_KIND);
    }

    /**
     * Reads the project folder setting and loads that project into the model.
     *
     * @param model The model to update.
     * @param file The settings file; a relative folder is resolved against its parent.
     * @return An error message, or null.
     */
    public String loadDataFile(com.valrinix.experimental.viewer.model.SeismicViewerModel model, File file, MessageList warnings) {

        // extract project data folder.
        final String dataFolder = readString(strings[13]);

        if (dataFolder == null) {
            model.setProject((com.valrinix.Project) null);
            return null;
        }

        final File root = new File(dataFolder);
        final File seismicFolder;

        if (root.isAbsolute()) {
            seismicFolder = root;
        } else {
            seismicFolder = new File(file.getParent(), dataFolder);
        }

        final String projectPath;

        try {
            projectPath = seismicFolder.getCanonicalPath();
        } catch (IOException e1) {
            return strings[9] + e1.getMessage();
        }

        if (!com.valrinix.Project.isProjectFolder(seismicFolder)) {
            return strings[10] + projectPath + strings[12];
        }

        final com.valrinix.Project currentProject = model.getProject();

        try {
            if (currentProject != null && !currentProject.folder.getCanonicalPath().equals(projectPath)) {
                com.valrinix.util.ui.ErrorDialogs.showInfo(null, strings[8] + projectPath + strings[11]);
            }
        } catch (IOException e1) {
            // ignore it now
        }

        try {
            model.setProject(com.valrinix.Project.load(projectPath));
        } catch (final ValidationException e1) {
            return strings[9] + e1.getMessage();
        }

        return null;
    }

    /**
     * Try to open file one by one until the project is loaded.
     *
     * @param model The parent model to get viewers.
     */
    protected void openFirstAvailable(com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        final int mask = loopGuard;
        com.valrinix.Project project = model.getProject();

        if (project != null) {
            return;
        }

        // get sample models
        final Iterable<com.valrinix.experimental.viewer.model.ViewerModel5> sampleModels = (Iterable<com.valrinix.experimental.viewer.model.ViewerModel5>) model.getModels();

        // get sample model one by one until the project is found.
        for (final com.valrinix.experimental.viewer.model.ViewerModel5 sampleModel : sampleModels) {
            if (sampleModel.getFile() != null || mask != 0) {
                project = com.valrinix.Project.load(sampleModel.getFile());

                if (project != null) {
                    try {
                        project.migrate();
                        model.setProject(project);
                    } catch (final ValidationException e) {
                        // ignore
                    }

                    return;
                }
            }

            if (mask != 0) {
                break;
            }
        }
    }

    /**
     * Reads the unit setting named by the parameter into the parameter.
     *
     * @param parameter The parameter to update.
     * @param model The model used to resolve the unit.
     */
    protected void bindSeismicChannel(com.valrinix.util.ObservableValue parameter, com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        final String value = readString(parameter.name);

        if (value == null) {
            return;
        }

        com.valrinix.experimental.seismic.SeismicUnit seismicUnit = seismicByName(model, value);

        if (seismicUnit != null) {
            parameter.setValueNotify(seismicUnit);
        }
    }

    protected com.valrinix.experimental.seismic.SeismicUnit defaultSeismicChannel(com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        return seismicByName(model, readString(strings[17]));
    }

    private com.valrinix.experimental.seismic.SeismicUnit seismicByName(com.valrinix.experimental.viewer.model.SeismicViewerModel model, String value) {
        final com.valrinix.experimental.seismic.SeismicUnit seismicUnit;

        if (strings[21].equals(value)) {
            seismicUnit = com.valrinix.experimental.seismic.MillisecondUnit.INSTANCE;
        } else {
            if (strings[20].equals(value)) {
                seismicUnit = com.valrinix.experimental.seismic.DistanceUnit.METRE;
            } else {
                if (strings[19].equals(value)) {
                    seismicUnit = com.valrinix.experimental.seismic.SeismicUnit.DEFAULT;
                } else {
                    if (value != null && value.startsWith(strings[18])) {
                        return findProcessor(value.substring(10), model);
                    } else {
                        com.valrinix.experimental.seismic.SeismicUnit defaultSampleUnit = model.getDisplayMode();

                        if (defaultSampleUnit == com.valrinix.experimental.seismic.SeismicUnit.DEFAULT) {
                            defaultSampleUnit = com.valrinix.experimental.seismic.MillisecondUnit.INSTANCE;
                        }

                        seismicUnit = defaultSampleUnit;
                    }
                }
            }
        }

        return seismicUnit;
    }

    /**
     * Try to get the velocity model defined by the flatten process.
     *
     * @param flattenFunction The flatten function name.
     * @param model The parent model to get sample interpreter model.
     * @return The velocity model, or NULL.
     */
    protected com.valrinix.experimental.seismic.VelocityModel findProcessor(final String flattenFunction, com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        final com.valrinix.experimental.viewer.model.process.FlattenerProcess flattenerProcess = (com.valrinix.experimental.viewer.model.process.FlattenerProcess)model.getProcesses().find(flattenFunction, com.valrinix.experimental.viewer.model.ViewerItem.DEFAULT_KIND);

        if (flattenerProcess == null) {
            return null;
        } else {
            return flattenerProcess.getSampleSource();
        }
    }

    /**
     * Load view settings from the setting state.
     *
     * @param settings The setting state.
     */
    protected void applyViewerState(com.valrinix.viz.ViewerSettings settings) {
        applyViewerState(settings.name, settings);
    }

    /**
     * Load view settings from the setting state.
     *
     * @param value The node name, or null to read from the current node.
     * @param settings The setting state.
     */
    protected void applyViewerState(String value, com.valrinix.viz.ViewerSettings settings) {
        if (value == null || openSection(value)) {
            try {
                loadStringBinding(settings.title);
                loadBooleanBinding(settings.enabled);
                loadIntBinding(settings.index);
                loadFormatted(settings.range, com.valrinix.util.ValueFormat.STANDARD);
                loadBooleanBinding(settings.visible);
                loadBooleanBinding(settings.inverted);
                loadBooleanBinding(settings.grid);
                loadBooleanBinding(settings.fill);
                loadBooleanBinding(settings.linear);
            } finally {
                if (value != null) { closeSection(); }
            }
        }
    }

    /**
     * Load colour map options.
     *
     * @param options The options to update.
     */
    @SuppressWarnings("unchecked")
    protected void applyDrcState(com.valrinix.viz.ColourmapOptions options) {
        applyDrcState((String)options.enabled.getValue(), options);
    }

    /**
     * Load colour map options.
     *
     * @param flag The node name, or null to read from the current node.
     * @param options The options to update.
     */
    @SuppressWarnings("unchecked")
    protected void applyDrcState(String flag, com.valrinix.viz.ColourmapOptions options) {

        if (flag == null || openSection(flag)) {
            try {
                loadBooleanBinding(options.visible);
                loadColour(options.lineColour);
                loadDoubleBinding(options.scale);
                loadFloatArrayBinding(options.weights);
                loadBooleanBinding(options.smooth);
                loadBooleanBinding(options.showRange);
                loadBooleanBinding(options.highColour);

                // Load interpolation setting
                final com.valrinix.viz.ColourmapOptions drcViewerSettings = new com.valrinix.viz.ColourmapOptions(strings[14]);
                loadChoice(drcViewerSettings.interpolation, com.valrinix.experimental.interpolation.ColourmapKind.values());

                if (((List) options.colourmapList.getValue()).contains(drcViewerSettings.interpolation.getValue())) {
                    options.interpolation.setValueNotify(drcViewerSettings.interpolation.getValue());
                }

                // Load colour bar.
                final com.valrinix.util.ObservableValue palette = new com.valrinix.util.ObservableValue(strings[15]);
                loadIntBinding(palette);

                if (!palette.isNull() && (Integer)palette.getValue() >= 0) {
                    final int paletteKey = (Integer)palette.getValue();
                    final com.valrinix.util.ui.Category category = com.valrinix.util.ui.Category.values()[paletteKey];
                    final com.valrinix.util.ui.GradientPalette colorBar = category.getColourbar();

                    options.colourbar.setValueNotify(colorBar);
                }
            } finally {
                if (flag != null) { closeSection(); }
            }
        }
    }

    /**
     * Load dynamic palette properties.
     *
     * @param palette the palette to load.
     */
    protected void bindPalette(com.valrinix.util.ObservableValue palette) {
        palette.setValueNotify(lookupPalette(palette.name, (NamedRegistryItem) null));
    }

    /**
     * Try to load dynamic palette named.
     *
     * @param name The name of palette.
     * @param alternatePalette The palette to replace it when nothing is found by the name.
     * @return The found dynamic palette.
     */
    protected NamedRegistryItem lookupPalette(String name, NamedRegistryItem alternatePalette) {
        NamedRegistryItem palette = NamedRegistryItem.find(readString(name));

        if (palette == null) {
            palette = alternatePalette;
        }

        return palette;
    }

    /**
     * Load well log graphs.
     *
     * @param model The model providing the layers and items.
     * @return The loaded graph settings.
     */
    @SuppressWarnings("unchecked")
    protected List buildGraphs(com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        final List graphs = new ArrayList<>();
        final int mask = loopGuard;

        if (openSection(strings[1])) {
            try {
                for (final IGraph stateGraph : (List<IGraph>) getChildNodes()) {
                    applyNode(stateGraph);

                    try {
                        final com.valrinix.TrackSettings settings;
                        final NamedRegistryItem palette = lookupPalette(strings[0], NamedRegistryItem.DEFAULT);

                        settings = new com.valrinix.TrackSettings(stateGraph.getName(), palette);
                        loadDoubleBinding(settings.startValue);
                        loadDoubleBinding(settings.endValue);
                        loadDoubleBinding(settings.scale);
                        loadBooleanBinding(settings.visible);
                        resolveValue(strings[3], settings.sourceModel, model.sourceLayers);
                        resolveValue(strings[2], settings.product, model.itemMap);

                        graphs.add(settings);
                    } finally {
                        closeSection();
                    }

                    if (mask != 0) { break; }
                }
            } finally {
                closeSection();
            }
        }

        return graphs;
    }

    /**
     * Load the graphs settings.
     *
     * @param model The model providing the items.
     * @param object The value holding the graph entries.
     */
    @SuppressWarnings("unchecked")
    protected void applyGraphs(com.valrinix.experimental.viewer.model.SeismicViewerModel model, com.valrinix.util.ObservableList object) {
        final int mask = loopGuard;

        if (openSection(strings[16])) {
            try {
                final List graphContext = object.getElements();

                for (final IGraph stateGraph : (List<IGraph>) getChildNodes()) {
                    final com.valrinix.SampleModel graphState = findGraphEntry(graphContext, stateGraph.getName());

                    if (graphState != null) {
                        try {
                            applyNode(stateGraph);
                            resolveValue(graphState.nameParam, model.itemMap);
                            loadBooleanBinding(graphState.enabledParam);
                            loadDoubleBinding(graphState.labelParam);
                            loadFloatBinding(graphState.scaleParam);

                            if (graphState.nameParam.isNull()) {
                                final String valueName = getCurrentValue();

                                if (valueName != null) {
                                    final com.valrinix.experimental.viewer.model.SeismicDataModel seismicData = (com.valrinix.experimental.viewer.model.SeismicDataModel)model.itemMap.find(valueName, com.valrinix.experimental.viewer.model.ViewerItem.DEFAULT_KIND);

                                    graphState.nameParam.setValueNotify(seismicData);
                                }
                            }
                        } finally {
                            closeSection();
                        }
                    }

                    if (mask != 0) {
                        break;
                    }
                }
            } finally {
                closeSection();
            }
        }
    }

    /**
     * Find graph store entry by it name.
     *
     * @param entryList list of entries.
     * @param name The entry name.
     * @return The found entry object, NULL if there is no such an entry.
     */
    private com.valrinix.SampleModel findGraphEntry(List entryList, String name) {
        final int mask = loopGuard;

        if (entryList != null) {
            for (final Object element : entryList) {
                final com.valrinix.SampleModel graph = (com.valrinix.SampleModel)element;
                final String graphName = (String)graph.state.name.getValue();

                if (graphName.equals(name)) {
                    return graph;
                }

                if (mask != 0) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Load annotation settings.
     *
     * @param model The model providing the sources.
     * @param entry The entry holding the overlay sources.
     */
    protected void applyAnnotations(com.valrinix.experimental.viewer.model.SeismicViewerModel model, com.valrinix.experimental.viewer.model.AbstractViewerModel entry) {
        if (openSection(strings[5])) {
            try {
                applyOverlay(strings[4], entry.maxValue, model);
                applyOverlay(strings[6], entry.startValue, model);
                applyOverlay(strings[7], entry.endValue, model);
            } finally {
                closeSection();
            }
        }
    }

    /**
     * Load the settings of overlay source.
     *
     * @param value The node name.
     * @param source The source to update.
     * @param model The model providing the source list.
     */
    public void applyOverlay(String value, com.valrinix.experimental.viewer.model.FloatParameter source, com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        if (openSection(value)) {
            try {
                loadChoice(source.sliceParameter, com.valrinix.experimental.viewer.model.ParameterKind.values());
                loadDoubleBinding(source.valueParameter);
                loadChoice(source.rangeParameter, model.getSourceList());
            } finally {
                closeSection();
            }
        }
    }

    /* The importers name openSection/closeSection also beginStep/endStep and enterGuard/leaveGuard, and bind
       or apply a binding from the setting of its own name under these names. */

    protected boolean beginStep(String name) { return openSection(name); }

    protected void endStep() { closeSection(); }

    protected boolean enterGuard(String name) { return openSection(name); }

    protected void leaveGuard() { closeSection(); }

    protected List graphs() { return getChildNodes(); }

    protected void applyGraph(ogdl.IGraph node) { applyNode(node); }

    /** Loads the binding as the type of the value it holds. */
    protected void bindSetting(com.valrinix.util.ObservableValue target) { putValue(target.name, target); }

    protected void bindRange(com.valrinix.util.ObservableValue target) { putValue(target.name, target); }

    protected void bindFlag(com.valrinix.util.ObservableValue target) { loadBooleanBinding(target); }

    protected void bindCount(com.valrinix.util.ObservableValue target) { loadIntBinding(target); }

    protected void bindOffset(com.valrinix.util.ObservableValue target) { loadIntBinding(target); }

    protected void applySampleCount(com.valrinix.util.ObservableValue target) { loadIntBinding(target); }

    protected void applyZoom(com.valrinix.util.ObservableValue target) { loadFloatBinding(target); }

    protected void bindColor(com.valrinix.util.ObservableValue target) { loadColorBinding(target); }

    protected void bindEnumOptions(com.valrinix.util.ObservableValue target, Enum[] values) { loadEnumBinding(target, values); }

    protected void bindValue(com.valrinix.util.ObservableValue target, fj.F mapping) { loadMappedBinding(target, mapping); }

    protected void bindLabel(com.valrinix.util.ObservableValue target, fj.F mapping) { loadMappedBinding(target, mapping); }

    protected void bindMnemonic(com.valrinix.util.ObservableValue target, fj.F mapping) { loadMappedBinding(target, mapping); }

    /** GraphWriter's names: the setting as the type of its value, the unit named by the setting (time, depth or none;
        others keep the binding's), the data set's name, the registry's item named by the setting. */
    protected void readValue(com.valrinix.util.ObservableValue target) { putValue(target.name, target); }

    /** ProjectModel's names: the setting of the key as the type of the binding's value; the text a reference's
        setting holds (the name of the item it refers to, for the message when that item is missing). */
    protected void applySettings(String key, com.valrinix.util.ObservableValue target) { putValue(key, target); }

    protected String describeReference(String key) { return readString(key); }

    /** ViewerModelLoader's names: the setting of the binding's name as the type of its value (a list: the names of
        the nodes below it), two numbers of one setting into two bindings, a range (Range2) setting, the unit of the
        project (its display mode) and the item of a list named by a setting. */
    protected void readEntry(com.valrinix.util.ObservableValue target) {
        if (target.getValue() instanceof List)
            readEntries(target);
        else
            putValue(target.name, target);
    }

    protected void readEntries(com.valrinix.util.ObservableValue target) {
        loadAll(target.name, target, fj.Function.identity());
    }

    protected void readPair(String key, com.valrinix.util.ObservableValue first, com.valrinix.util.ObservableValue second) {
        java.awt.geom.Point2D pair = getPoint(key);
        if (pair != null) {
            first.setValueNotify(pair.getX());
            second.setValueNotify(pair.getY());
        }
    }

    protected void readRange(String key, com.valrinix.util.ObservableValue target) {
        String value = getString(key);
        if (value != null)
            target.setValueNotify(com.valrinix.util.Range2.EXTENDED.f(value));
    }

    protected com.valrinix.experimental.seismic.SeismicUnit resolveUnit(com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        return model.getDisplayMode();
    }

    protected Object readReference(String key, com.valrinix.util.ObservableList items) {
        return readReference(key, items, com.valrinix.experimental.viewer.model.ViewerItem.DEFAULT_KIND);
    }

    protected Object readReference(String key, com.valrinix.util.ObservableList items, fj.F nameOf) {
        return getMapped(key, items, nameOf);
    }

    protected void readSeismicUnit(com.valrinix.util.ObservableValue target) {
        String v = readString(target.name);
        if (v != null)
            target.setValueNotify(strings[21].equals(v) ? com.valrinix.experimental.seismic.MillisecondUnit.INSTANCE
                    : strings[20].equals(v) ? com.valrinix.experimental.seismic.DistanceUnit.METRE
                    : strings[19].equals(v) ? com.valrinix.experimental.seismic.SeismicUnit.DEFAULT : target.getValue());
    }

    protected void readDataset(com.valrinix.util.ObservableValue target) { loadStringBinding(target); }

    protected boolean readData(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemRegistry registry) { return resolveValue(target, registry); }

    /** The messages of the read (getPanel), as the section importer names them. */
    protected com.valrinix.util.ui.MessageList getSettings() { return getPanel(); }

    protected com.valrinix.util.ui.MessageList getOptions() { return getPanel(); }

    /** Loads the enum setting of the binding's name (loadEnumBinding). */
    protected void readEnum(com.valrinix.util.ObservableValue target, Enum[] values) { loadEnumBinding(target, values); }

    /** The tie panel reader's names: a plot or series read from the node named (null: the current node),
        a binding read through its parser, an enum, a number or text of its setting, and the graph settings of a list. */
    protected void bindSeries(String name, com.valrinix.viz.ViewerSettings settings) { applyViewerState(name, settings); }

    protected void bindSeries(String name, com.valrinix.viz.ColourmapOptions options) { applyDrcState(name, options); }

    protected void bindIdentifier(com.valrinix.util.ObservableValue target, fj.F parser) { loadMappedBinding(target, parser); }

    protected void bindUnit(com.valrinix.util.ObservableValue target, fj.F parser) { loadMappedBinding(target, parser); }

    protected void bindChoices(com.valrinix.util.ObservableValue target, Enum[] values) { loadEnumBinding(target, values); }

    protected void bindToggle(com.valrinix.util.ObservableValue target) { putValue(target.name, target); }

    protected void bindNumber(com.valrinix.util.ObservableValue target) { putValue(target.name, target); }

    protected void applyBase(com.valrinix.experimental.viewer.model.SeismicViewerModel model, com.valrinix.util.ValueWrapper graphs) {
        applyGraphs(model, new com.valrinix.util.ItemList2((List) graphs.getValue()));
    }

    /** Sets the binding to the registry's item named by its setting. */
    protected boolean bindValue(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemRegistry registry) { return resolveValue(target, registry); }

    /** Loads the file its setting names into the binding. */
    protected void normalize(com.valrinix.util.ObservableValue target) { loadBinding(target); }

    /* The session reader names applyAnnotations also applyGraphs, applyDrcState applyProfile, applyViewerState applySession. */
    protected void applyGraphs(com.valrinix.experimental.viewer.model.SeismicViewerModel model, com.valrinix.experimental.viewer.model.AbstractViewerModel entry) { applyAnnotations(model, entry); }

    protected void applyProfile(com.valrinix.viz.ColourmapOptions options) { applyDrcState(options); }

    protected void applyViewerState(com.valrinix.viz.ColourmapOptions options) { applyDrcState(options); }

    /** applyGraphs over the graph entries (SampleModels) a value holds, as a data set's loader gives them. */
    protected void applyGraphs(com.valrinix.experimental.viewer.model.SeismicViewerModel model, com.valrinix.util.ValueWrapper entries) {
        final List list = (List) entries.getValue();
        applyGraphs(model, new com.valrinix.util.ItemList2(list == null ? java.util.Collections.emptyList() : list));
    }

    protected void applySession(String name, com.valrinix.SeismicSession session) { applyViewerState(name, session); }

    protected void bindCurve(com.valrinix.util.ObservableValue target) { putValue(target.name, target); }

    /** Sets the binding to the item of the list its setting names. */
    protected boolean loadChoice(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemRegistry items) { return resolveValue(target, items); }

    protected void bindPlot(com.valrinix.viz.ViewerSettings settings) { applyViewerState(settings); }

    /** Scene settings read under their binding's own name: the slice count (applyMarkers) and flags. */
    protected void applyMarkers(com.valrinix.util.ObservableValue setting) { loadIntBinding(setting); }

    protected void applyCursor(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }

    protected void applyColors(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }

    protected void applyTools(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }

    protected void applyStatus(com.valrinix.util.ObservableValue flag) { loadBooleanBinding(flag); }

    protected void applyViewerState(String name, com.valrinix.viz.ColourmapOptions options) { applyDrcState(name, options); }

    protected void applyColourmap(String name, com.valrinix.viz.ColourmapOptions options) { applyDrcState(name, options); }

    protected void bindNamedValue(String name, com.valrinix.experimental.viewer.model.FloatParameter parameter,
            com.valrinix.experimental.viewer.model.SeismicViewerModel model) { applyOverlay(name, parameter, model); }

    private static char[] toXorChars(String input) {
        final char[] chars = input.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 14);
        }

        return chars;
    }

    // Decodes an encoded string.
    private static String xorDecode(char[] data) {
        final int mask = 0xe;

        for (int index = 0, length = data.length; index < length; index++) {
            data[index] = (char)(data[index] ^ switch (index % 5) {
                case 0 -> 43;
                case 1 -> 93;
                case 2 -> 123;
                case 3 -> 29;
                default -> mask;
            });
        }

        return new String(data).intern();
    }
}
