/*
 * Builds seismic viewer layers from stored graph settings and attaches them to a
 * SeismicViewerModel. processAllGraphs walks the children of one named node and hands each to
 * processGraph, which picks a volume, reads a DeliveryState and dispatches to one of three
 * builders. Graphs that throw are kept in a list so processAllGraphsLogged can run them again and
 * report each failure. The builders share helpers that read settings from the currently selected
 * graph node, and every selectNamed or applyNode is paired with releaseGraph in a finally block so
 * the selection unwinds even when a read throws. Keys are looked up by index in a static string
 * table, and getDescriptors reuses some of those keys to list the files the settings refer to.
 */
package com.valrinix.experimental;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.earth.seismic.ui.SeismicSourceSettings;
import com.valrinix.earth.seismic.ui.WaveletType;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.AlwaysActivePolicy;
import com.valrinix.experimental.viewer.CloneableViewState;
import com.valrinix.experimental.viewer.DeliveryDataSet;
import com.valrinix.experimental.viewer.GhostHorizonLayer;
import com.valrinix.experimental.viewer.KrigingModel;
import com.valrinix.experimental.viewer.NamedItem;
import com.valrinix.experimental.viewer.SettingsHolder;
import com.valrinix.experimental.viewer.SurfaceKind;
import com.valrinix.experimental.viewer.ViewState;
import com.valrinix.experimental.viewer.ViewerBase;
import com.valrinix.experimental.viewer.ViewerSettings;
import com.valrinix.experimental.viewer.ViewerState;
import com.valrinix.experimental.viewer.VolumeOptions;
import com.valrinix.experimental.viewer.WaveletFieldSource;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNameFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import ogdl.IGraph;

/**
 * The typed getters inherited from ProjectLoader2 are only called here while a node has been
 * selected by selectNamed or applyNode and not yet released.
 */
public class GraphLayerProcessor extends ProjectLoader2 {
    /**
     * Graphs whose processGraph call threw during processAllGraphs, kept in the order they failed
     * so processAllGraphsLogged can retry them.
     */
    private final List graphs = new ArrayList();
    /**
     * Lookup table for every setting key and message in this class, filled through xorDecode when
     * the class initializes; callers refer to entries only by index, so reordering entries changes
     * which key each read uses, and the highest index used here is 64.
     */
    private static String[] strings = {xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public GraphLayerProcessor(GraphSettingsStore store) {
        super(store);

    }

    /**
     * Processes every child graph of the node named by strings[64]; a graph that throws is added
     * to graphs instead of stopping the walk, so one bad entry does not block the others. The loop
     * ends after the first child whenever ProjectLoader2.loopGuard is nonzero.
     */
    public void processAllGraphs(SeismicViewerModel model) {


        int sail = ProjectLoader2.loopGuard;
        if (this.selectNamed(strings[64])) {
            try {

                List ships = this.getChildNodes();

                Iterator limericks = ships.iterator();

                while (limericks.hasNext()) {
                    IGraph lest = (IGraph) limericks.next();
                    try {
                        this.processGraph(lest, model);
                    } catch (Exception e) {
                        // remember the failed graph
                        this.graphs.add(lest);
                    }

                    if (sail != 0)
                        break;
                }
            } finally {
                // Releases the selection made by selectNamed, and still runs if getChildNodes or
                // the iterator throws.
                this.releaseGraph();
            }
        }


    }

    /**
     * Reruns processGraph on each graph recorded as failed, passing any exception to reportError
     * with a message built from strings[20] and the graph name, so a second failure is reported
     * rather than rethrown. The list is read here but not modified.
     */
    public void processAllGraphsLogged(SeismicViewerModel model) {


        int sail = ProjectLoader2.loopGuard;
        for (IGraph lest : (List<IGraph>) this.graphs) {
            try {
                this.processGraph(lest, model);
            } catch (Exception e) {
                this.reportError(e, strings[20] + lest.getName() + "", new Object[0]);
            }

            if (sail != 0) {
                break;
            }
        }
    }

    public void processGraph(IGraph graph, SeismicViewerModel model) throws IOException {

        int sail = ProjectLoader2.loopGuard;
        // Selects this graph so the getters below read from it; the finally releases it once the
        // layer is built or an exception escapes.
        this.applyNode(graph);

        try {
            VolumeModel volume = null;
            String volumeName = this.getString(strings[39]);
            // Volume fallback: if the key is absent or names no known volume, the first volume in
            // the model is used, and a model with no volumes makes get(0) throw.
            if (volumeName != null) {
                volume = (VolumeModel) model.getVolumes().find(volumeName, ViewerItem.ITEM_TYPE);
            }

            if (volume == null) {
                volume = (VolumeModel) model.getVolumes().getAll().get(0);
            }

            // Enum.valueOf throws NullPointerException when the key is missing and
            // IllegalArgumentException for an unknown name, so a graph without a valid state fails
            // here and is recorded by processAllGraphs.
            DeliveryState state = DeliveryState.valueOf(this.getStringOr(strings[38], (String) null));
            // When loopGuard is zero each matching branch returns after its build; a state
            // matching none of the three branches reaches the ValidationException below.
            if (state == DeliveryState.Delivery) {
                this.buildDeliveryLayer(model, volume);
                if (sail == 0) {
                    return;
                }
            }

            if (state == DeliveryState.SimpleLowFreq) {
                this.buildSimpleLowFreqLayer(model, volume);
                if (sail == 0) {
                    return;
                }
            }

            if (state == DeliveryState.GhostHorizon) {
                this.buildGhostHorizonLayer(model, volume);
                if (sail == 0) {
                    return;
                }
            }

            throw new ValidationException(strings[37] + state);
        } finally {
            this.releaseGraph();
        }
    }

    /**
     * Builds a delivery data layer from two file names read from the graph, either of which may be
     * null, placed on the volume's geo reference with the SeismicUnit from defaultSeismicChannel.
     * Throws ValidationException without the DELIVERY feature; options and input bindings are
     * applied before ProjectLoader.waitForEdt is called and the layer is attached.
     */
    private void buildDeliveryLayer(SeismicViewerModel model, VolumeModel volume) throws IOException {
        if (!model.hasFeature(FeatureFlag.DELIVERY)) {
            throw new ValidationException(strings[57]);
        }

        SeismicUnit seismicUnit = defaultSeismicChannel(model);
        String firstFile = this.getStringOr(strings[56], (String) null);
        String secondFile = this.getStringOr(strings[55], (String) null);
        AbstractViewModel3 layer = new DeliveryDataSet(model, firstFile, secondFile, (GeoReference) volume.getGeoReference(), seismicUnit);
        layer.setVolume(volume);
        layer.setName(this.getCurrentName());
        // Visibility defaults to true when the graph has no value for strings[2]; the other two
        // builders use the same key and default.
        layer.setVisible(this.getBoolean(strings[2], true));
        this.applyOptions(layer);
        this.bindInputs(strings[0], layer, model);
        ProjectLoader.waitForEdt();
        ModelUtils.attach(layer, model.getLayers());
    }

    /**
     * Builds a KrigingModel layer from a CloneableViewState filled by configureSettings and
     * collectDeliveryItems. Throws ValidationException without the MODEL feature; when
     * checkModelEnabled returns false nothing is built or attached and no exception is raised.
     */
    private void buildSimpleLowFreqLayer(SeismicViewerModel model, VolumeModel volume) {
        if (!model.hasFeature(FeatureFlag.MODEL)) {
            throw new ValidationException(strings[1]);
        } else if (!this.checkModelEnabled(model)) {
            // layer is switched off; checkModelEnabled already logged a warning
        } else {
            CloneableViewState settings = new CloneableViewState();
            this.configureSettings(model, settings);
            settings.viewStates.setAll(this.collectDeliveryItems(model));
            KrigingModel layer = new KrigingModel(model, settings);
            layer.setVolume(volume);
            // The layer is rebuilt and refreshed after the first wait but before its name,
            // visibility, options and inputs are set; the second wait comes right before it is
            // attached to the model's layers.
            ProjectLoader.waitForEdt();
            layer.rebuild();
            layer.refresh();
            layer.setName(this.getCurrentName());
            layer.setVisible(this.getBoolean(strings[2], true));
            this.applyOptions(layer);
            this.bindInputs(strings[0], layer, model);
            ProjectLoader.waitForEdt();
            ModelUtils.attach(layer, model.getLayers());
        }
    }

    /**
     * Builds a GhostHorizonLayer like the low-frequency builder, but with an AlwaysActivePolicy,
     * view states from collectGhostItems, and no applyOptions, bindInputs or waitForEdt;
     * rebuildVolumes runs after the name and visibility are set and before attaching.
     */
    private void buildGhostHorizonLayer(SeismicViewerModel model, VolumeModel volume) {
        if (!model.hasFeature(FeatureFlag.MODEL)) {
            throw new ValidationException(strings[1]);
        } else if (!this.checkModelEnabled(model)) {
            // layer is switched off; checkModelEnabled already logged a warning
        } else {
            AlwaysActivePolicy settings = new AlwaysActivePolicy();
            this.configureSettings(model, settings);
            settings.viewStates.setAll(this.collectGhostItems(model));
            GhostHorizonLayer layer = new GhostHorizonLayer(model, settings);
            layer.setVolume(volume);
            layer.setName(this.getCurrentName());
            layer.setVisible(this.getBoolean(strings[2], true));
            layer.rebuildVolumes();
            ModelUtils.attach(layer, model.getLayers());
        }
    }

    /**
     * The default depends on display mode: with no stored value, a model in Z display mode gives
     * false, so the layer is skipped and a warning naming it is logged, and any other mode gives
     * true.
     */
    private boolean checkModelEnabled(SeismicViewerModel model) {
        boolean enabled = this.getBoolean(strings[59], !model.isDisplayModeZ());
        if (!enabled) {
            Logger.getLogger(this.getClass().getName())
                    .warning(strings[58] + this.getCurrentName() + strings[60]);
        }

        return enabled;
    }

    /**
     * Fills the settings shared by both model-based layers. Missing keys fall back as follows:
     * maxDistance keeps its current value, the field source becomes WAVELET_FIELD_FROM_FILE, the
     * wavelet index 1, frequency 50.0, offset and phase 0.0, sample interval 0.001 and amplitude
     * 1.0. The collected source settings are stored in settings.bounds.
     */
    private void configureSettings(SeismicViewerModel model, ViewerSettings settings) {
        settings.layers.setAll(this.collectModels(model));
        this.loadFloatBinding(settings.opacity);
        this.loadFloatBinding(settings.alpha);
        settings.maxDistance.setValue(Double.valueOf(this.getDouble(strings[11], ((Double) settings.maxDistance.getValue()).doubleValue())));
        String fieldName = this.getString(strings[10]);
        if (fieldName == null) {
            fieldName = WaveletFieldSource.WAVELET_FIELD_FROM_FILE.toString();
        }

        // valueOf throws IllegalArgumentException if the stored name is not a WaveletFieldSource
        // constant.
        settings.fieldType.setValue(WaveletFieldSource.valueOf(fieldName));
        settings.name.setValue(this.getFile(strings[8]));
        SeismicSourceSettings source = new SeismicSourceSettings();
        source.file = this.getFile(strings[6]);
        int waveletIndex = this.getInt(strings[7], 1);
        // The stored int is used directly as an index into WaveletType.values(), so the default 1
        // selects the second constant and a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        source.wavelet = WaveletType.values()[waveletIndex];
        source.frequency = this.getDouble(strings[5], 50.0D);
        source.offset = this.getDouble(strings[19], 0.0D);
        source.phase = this.getDouble(strings[14], 0.0D);
        source.sampleInterval = this.getDouble(strings[15], 0.001D);
        source.amplitude = this.getDouble(strings[18], 1.0D);
        settings.bounds.setValue(source);
        // Both property lookups pass the raw string, which is null when the key is absent, and
        // whatever find returns for it is stored as is.
        settings.range.setValue(model.getPropertyModels().find(this.getString(strings[4]), ViewerItem.ITEM_TYPE));
        settings.threshold.setValue(model.getPropertyModels().find(this.getString(strings[13]), ViewerItem.ITEM_TYPE));
        String colorName = this.getString(strings[16]);
        if (colorName != null) {
            int guard = ProjectLoader2.loopGuard;
            // older color scale names are mapped to their current ones
            colorScale:
            {
                // Only one rename applies per call when guard is zero: a name equal to strings[9]
                // becomes strings[12] and the block is left, so the second check never sees the
                // renamed value.
                if (strings[9].equals(colorName)) {
                    colorName = strings[12];
                    if (guard == 0) {
                        break colorScale;
                    }
                }

                if (strings[17].equals(colorName)) {
                    colorName = strings[3];
                }
            }

            // A color name that is still unknown after renaming makes SeismicQuantity.valueOf
            // throw IllegalArgumentException; when the key is absent colorMap is left untouched.
            settings.colorMap.setValue(SeismicQuantity.valueOf(colorName));
        }

    }

    /**
     * Turns each child of the node named strings[54] into a ViewerState for the viewer model with
     * the child's name, keeping child order; children naming no viewer model are skipped without
     * error. Visibility defaults to true, while the label, unit, color scale and description
     * strings may be null.
     */
    private List collectModels(SeismicViewerModel model) {


        boolean hit = ProjectLoader2.loopGuard != 0;
        List out = new ArrayList();
        if (this.selectNamed(strings[54])) {
            try {

                List children = this.getChildNodes();

                Iterator iterator = children.iterator();

                while (iterator.hasNext()) {
                    IGraph lake = (IGraph) iterator.next();
                    // Each child is selected in turn so getCurrentName and the getters below read
                    // from it; the inner finally releases it before the next child, and the outer
                    // finally releases the parent node.
                    this.applyNode(lake);

                    try {
                        BaseViewerModel pile = (BaseViewerModel) model.getViewerModels().find(this.getCurrentName(), ViewerItem.ITEM_TYPE);
                        if (pile != null) {
                            ViewerState can = new ViewerState(pile);
                            can.visible.setValue(Boolean.valueOf(this.getBoolean(strings[53], true)));
                            can.label.setValue(this.getString(strings[49]));
                            can.unitName.setValue(this.getString(strings[51]));
                            can.colorScaleName.setValue(this.getString(strings[52]));
                            can.description.setValue(this.getString(strings[50]));
                            out.add(can);
                        }
                    } finally {
                        this.releaseGraph();
                    }

                    if (hit) {
                        break;
                    }
                }
            } finally {
                this.releaseGraph();
            }
        }

        return out;
    }

    /**
     * For every input name the layer declares, reads a model name stored under that same key in
     * the node named nodeName and caches the matching input model, wrapped in a new ViewerModel,
     * in layer.layerCache under the input name. Inputs with no stored name are left out of the
     * cache, and a missing node leaves the cache untouched.
     */
    private void bindInputs(String nodeName, AbstractViewModel3 layer, SeismicViewerModel model) {


        int sail = ProjectLoader2.loopGuard;
        if (this.selectNamed(nodeName)) {
            try {

                String[] inputNames = layer.getInputNames();

                int deep = inputNames.length;

                for (int bend = 0; bend < deep; ++bend) {
                    String inputName = inputNames[bend];
                    String modelName = this.getStringOr(inputName, (String) null);
                    if (modelName != null) {
                        ViewerModel3 inputModel = model.getInputModels().lookup(modelName);
                        layer.layerCache.put(inputName, new ViewerModel(inputModel));
                    }

                    if (sail != 0) {
                        break;
                    }
                }
            } finally {
                this.releaseGraph();
            }


        }

    }

    /**
     * Applies display options from the node named strings[44]: active index (default 0), per-index
     * flags, slice index and four boolean flags. applyIndexes runs while this node is still
     * selected, before the finally releases it.
     */
    private void applyOptions(AbstractViewModel3 layer) {


        if (this.selectNamed(strings[44])) {
            try {
                layer.setActiveIndex(this.getInt(strings[46], 0));
                this.applyIndexes(layer);
                this.loadInt(strings[48], layer.sliceIndex);
                this.loadBoolean(strings[43], layer.reversed);
                this.loadBoolean(strings[47], layer.enabled);
                this.loadBoolean(strings[42], layer.smoothed);
                this.loadBoolean(strings[45], layer.interpolated);
            } finally {
                this.releaseGraph();
            }
        }



    }

    /**
     * Sets each active flag from a key equal to its index in decimal, defaulting to false; for a
     * layer with three flags the keys read are "0", "1" and "2".
     */
    private void applyIndexes(AbstractViewModel3 layer) {



        int deep = ProjectLoader2.loopGuard;
        if (this.selectNamed(strings[41])) {
            try {
                int bend = 0;

                while (bend < layer.getActiveFlags().length) {
                    layer.setActiveFlag(bend, this.getBoolean(Integer.toString(bend), false));
                    ++bend;
                    if (deep != 0) {
                        break;
                    }
                }
            } finally {
                this.releaseGraph();
            }
        }

    }

    /**
     * Builds one VolumeOptions per child of the node named strings[40], in child order. The
     * growing list is passed to createHorizonSettings so a child can refer by title to children
     * read before it; a child is added only after its own settings are read, so it cannot refer to
     * itself or to later children.
     */
    private List collectDeliveryItems(SeismicViewerModel model) {


        int guard = ProjectLoader2.loopGuard;

        List quiet = new ArrayList();

        if (this.selectNamed(strings[40])) {
            try {

                List fowl = this.getChildNodes();

                Iterator moon = fowl.iterator();

                while (moon.hasNext()) {
                    IGraph path = (IGraph) moon.next();

                    this.applyNode(path);

                    try {
                       quiet.add(this.createHorizonSettings(quiet, model));
                    } finally {
                        this.releaseGraph();
                    }

                    if (guard != 0) {
                        break;
                    }
                }
            } finally {
                this.releaseGraph();
            }
        }

        return quiet;
    }

    /**
     * Same walk as collectDeliveryItems over the same node, but each child only gets the shared
     * fields from createHorizonConfig, without primary and secondary states.
     */
    private List collectGhostItems(SeismicViewerModel model) {

        int guard = ProjectLoader2.loopGuard;
        List quiet = new ArrayList();
        if (this.selectNamed(strings[40])) {
            try {

                List fowl = this.getChildNodes();

                Iterator moon = fowl.iterator();

                while (moon.hasNext()) {
                    IGraph path = (IGraph) moon.next();
                    this.applyNode(path);

                    try {
                        quiet.add(this.createHorizonConfig(quiet, model));
                    } finally {
                        this.releaseGraph();
                    }

                    if (guard != 0) {
                        break;
                    }
                }
            } finally {
                this.releaseGraph();
            }
        }

        return quiet;
    }

    /**
     * Adds primary and secondary states to the shared fields. active defaults to true, inverted
     * and filled to false; the primary level is parsed as an Integer and the secondary level as a
     * Float, each left null when its key is absent and throwing NumberFormatException for text
     * that does not parse, so "2.5" is accepted only as a secondary level.
     */
    private VolumeOptions createHorizonSettings(List items, SeismicViewerModel model) {
        VolumeOptions options = new VolumeOptions();
        this.fillFields(items, model, options);
        options.primaryState.active.setValue(Boolean.valueOf(this.getBoolean(strings[36], true)));
        options.primaryState.inverted.setValue(Boolean.valueOf(this.getBoolean(strings[33], false)));
        options.primaryState.filled.setValue(Boolean.valueOf(this.getBoolean(strings[29], false)));
        options.primaryState.horizon.setValue(this.resolveHorizon(strings[30], model));
        String primaryLevel = this.getString(strings[31]);
        options.primaryState.level.setValue(primaryLevel == null ? null : Integer.valueOf(Integer.parseInt(primaryLevel)));
        options.secondaryState.active.setValue(Boolean.valueOf(this.getBoolean(strings[35], true)));
        options.secondaryState.inverted.setValue(Boolean.valueOf(this.getBoolean(strings[28], false)));
        options.secondaryState.filled.setValue(Boolean.valueOf(this.getBoolean(strings[32], false)));
        options.secondaryState.horizon.setValue(this.resolveHorizon(strings[27], model));
        String secondaryLevel = this.getString(strings[34]);
        options.secondaryState.level.setValue(secondaryLevel == null ? null : Float.valueOf(Float.parseFloat(secondaryLevel)));
        return options;
    }

    private ViewState createHorizonConfig(List items, SeismicViewerModel model) {
        VolumeOptions options = new VolumeOptions();
        this.fillFields(items, model, options);
        return options;
    }

    /**
     * The title is loaded first; findItemByName matches on title, so it is the name later children
     * use to refer to this one. The scale setting is set only when present and must name a
     * GeoModel2 constant.
     */
    private void fillFields(List items, SeismicViewerModel model, ViewState state) {
        this.loadString(strings[24], state.title);
        this.applyLookup(strings[26], state.firstRange, items, model);
        this.applyGraphItems(strings[22], state.firstList, items, model);
        this.applyLookup(strings[25], state.secondRange, items, model);
        this.applyGraphItems(strings[23], state.secondList, items, model);
        String scaleName = this.getString(strings[21]);
        if (scaleName != null) {
            state.scaleSettings.setValue(GeoModel2.valueOf(scaleName));
        }

    }

    /**
     * Resolves a horizon reference: null for an absent key, the shared VolumeOptions.factory when
     * the stored text equals its toString, otherwise the model's horizon of that name wrapped in a
     * NamedItem, or null if no such horizon exists.
     */
    private ViewerBase resolveHorizon(String key, SeismicViewerModel model) {
        String horizonName = this.getString(key);
        if (horizonName == null) {
            return null;
        } else if (VolumeOptions.factory.toString().equals(horizonName)) {
            return VolumeOptions.factory;
        } else {
            Horizon horizon = (Horizon) model.getHorizons().find(horizonName, ViewerItem.ITEM_TYPE);
            return horizon == null ? null : new NamedItem(horizon);
        }
    }

    /**
     * Reads one parameter from the node named key: the selected graph's getName(0) gives the
     * SurfaceKind name, and the string stored under that same name gives the value. Nothing is
     * written to holder when the node is absent.
     */
    private void applyLookup(String key, SettingsHolder holder, List items, SeismicViewerModel model) {


        if (this.selectNamed(key)) {
            try {
                String kindName = this.getCurrentGraph().getName(0);
                this.setParameterValue(kindName, this.getString(kindName), items, model, holder);
            } finally {
                this.releaseGraph();
            }
        }

    }

    private SettingsHolder createParameter(String kind, String value, List items, SeismicViewerModel model) {
        SettingsHolder holder = new SettingsHolder();
        this.setParameterValue(kind, value, items, model, holder);
        return holder;
    }

    /**
     * Stores the kind in holder.horizon, then the value in the field that kind uses. With
     * loopGuard zero each case breaks: Horizon fills maxValue with a horizon looked up by name,
     * Constant fills gain with the parsed double (value "2.5" gives 2.5, non-numeric text throws
     * NumberFormatException), and Layer fills minValue with an earlier item of that title, or
     * null.
     */
    private void setParameterValue(String kind, String value, List items, SeismicViewerModel model, SettingsHolder holder) {


        boolean ring = ProjectLoader2.loopGuard == 0;
        // An unknown kind name makes SurfaceKind.valueOf throw before any value is stored.
        holder.horizon.setValue(SurfaceKind.valueOf(kind));
        switch ((SurfaceKind) holder.horizon.getValue()) {
            case Horizon:
                holder.maxValue.setValue(model.getHorizons().find(value, ViewerItem.ITEM_TYPE));
                if (ring) {
                    break;
                }
            case Constant:
                holder.gain.setValue(Double.valueOf(Double.parseDouble(value)));
                if (ring) {
                    break;
                }
            case Layer:
                holder.minValue.setValue(this.findItemByName(value, items));
        }

    }

    /**
     * Linear search that returns the first item whose title equals name, or null when none
     * matches; name must be non-null because equals is called on it.
     */
    private ViewState findItemByName(String name, List items) {


        int losyt = ProjectLoader2.loopGuard;
        for (ViewState mix : (List<ViewState>) items) {
            if (name.equals(mix.title.getValue())) {
                return mix;
            }
            if (losyt != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Appends one SettingsHolder per child of the node named key, in child order; each child's
     * getName() is the kind and getName(0) the value passed to createParameter, read from the
     * IGraph directly without selecting it.
     */
    private void applyGraphItems(String key, ItemList2 list, List items, SeismicViewerModel model) {


        if (this.selectNamed(key)) {
            try {

                List children = this.getChildNodes();

                Iterator iterator = children.iterator();

                boolean ring = ProjectLoader2.loopGuard != 0;

                while (iterator.hasNext()) {
                    IGraph child = (IGraph) iterator.next();
                    list.addItem(this.createParameter(child.getName(), child.getName(0), items, model));

                    if (ring) {
                        break;
                    }
                }
            } finally {
                this.releaseGraph();
            }
        }

    }

    /**
     * Lists the file entries the stored settings refer to by joining three loadEntriesWithFlag
     * results. The first two use strings[56] and strings[55], the keys buildDeliveryLayer reads
     * its two file names from, and the third uses strings[8], the key configureSettings reads
     * settings.name from; strings[64] is the node processAllGraphs walks.
     */
    public List getDescriptors() {
        List descriptors = this.loadEntriesWithFlag(strings[61], strings[64], strings[56], false,
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_7});
        descriptors.addAll(this.loadEntriesWithFlag(strings[61], strings[64], strings[55],
                false, new FileNameFilter[]{new FileNameFilter(strings[62], false, new String[]{strings[0]})}));
        descriptors.addAll(this.loadEntriesWithFlag(strings[63], strings[64], strings[8], false,
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_52}));
        return descriptors;
    }

    /**
     * Copies the text into a new char array; an input of exactly one character is XORed with 0x64
     * here, and xorDecode then applies its positional key to it as well.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x64;
        }

        return chars;
    }

    // XOR-decodes an encoded string constant in place
    private static String xorDecode(char[] chars) {
        int length = chars.length;

        // The key cycles with period five by position, so characters 0, 5, 10 and so on share one
        // key; intern makes equal results share a single String instance.
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 100;
            }

            chars[i] = (char) (c ^ key);
        }

        return (new String(chars)).intern();
    }
}
