/*
 * Reads horizon entries from a settings graph handled by the ProjectLoader2 base class and builds
 * or updates horizon objects in a SeismicViewerModel. Each method makes a graph node current with
 * openSection or applyNode, reads keys from it with getString and the load helpers, and ends with
 * releaseGraph in a finally block, so the reads in between refer to that node. loadHorizons sends
 * each entry through importGraph, which builds a layer from per-line picks stored in the graph or
 * a grid horizon described by a file. refreshHorizons reapplies stored settings to horizons
 * already in the model, and findMissingFiles lists entries whose file cannot be read. Lookup keys
 * come from a static string table that is built when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.horizon.HorizonFileParser;
import com.valrinix.experimental.horizon.HorizonGridBuilder;
import com.valrinix.experimental.horizon.HorizonHeader;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.horizon.ExtremumKind;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.HorizonGridType;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.InterpolateHorizonProcessor;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.viewer.model.horizon.UtmHorizonModel;
import com.valrinix.experimental.viewer.model.picks.ModelEntry;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.GraphFileNode;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.FileNameFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ogdl.IGraph;

/**
 *  Reads horizon definitions from an OGDL graph into the seismic viewer model
 *
 */
public class ModelContext extends ProjectLoader2
{
    /**
     * Key table indexed by fixed positions throughout the class; each entry goes through xorDecode
     * and then toXorChars when the class initialises, so inserting or removing an entry shifts
     * every key used below.
     */
    private static String[] encodedStrings = {
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")), toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode("")), toXorChars(xorDecode("")), toXorChars(xorDecode("")),
            toXorChars(xorDecode(""))
    };


    /**
     * Hands the settings store to the base loader, whose navigation and typed read helpers every
     * method here uses.
     */
    public ModelContext(GraphSettingsStore settings) {
        super(settings);
    }


    /**
     * Loads all horizons from the current context
     *
     * @param model The viewer model to store the horizons
     * @param workspace The workspace folder
     */
	public void loadHorizons(SeismicViewerModel model, File workspace)
    {
        // The horizons section at index 13 is shared with refreshHorizons and findMissingFiles;
        // when it is absent nothing is read and the model is left unchanged.
        if (openSection(encodedStrings[13]))
        {
            try {
                List<Horizon> list = new ArrayList<>();
                // Each child of the section is one horizon entry; importGraph returns null for an
                // entry that fails, so that entry is skipped and the rest still load.
                for (IGraph graph : (List<IGraph>) getChildNodes()) {
                    Horizon horizon = importGraph(graph, model, workspace);
                    if (horizon != null) {
                        list.add(horizon);
                    }
                }
                // Only horizons that loaded successfully reach this call, which checks their names
                // against the horizons the model already holds.
                ModelUtils.uniquifyNames(list, model.getHorizons());
            }
            finally
            {
                // Releases the section even when an entry throws something importGraph does not
                // catch.
                releaseGraph();
            }
        }
    }

    /**
     * Loads settings for  horizons from the current context.
     * Modifies existing list of horizons
     *
     * @param model holds reference to the horizons to modify
     */
	public void refreshHorizons(SeismicViewerModel model)
    {
        // Entries are matched to existing horizons by node name, and entries with no such horizon
        // are skipped, so this method never creates horizons.
        if (openSection(encodedStrings[13])) {
            try {
                for (IGraph graph : (List<IGraph>) getChildNodes()) {
                    String name = graph.getName();
                    Horizon horizon = (Horizon) model.getHorizons().find(name, ViewerItem.DEFAULT_KIND);
                    if (horizon == null) {
                        continue;
                    }
                    // Makes the entry current so applyBounds, applyProperties and loadSelections
                    // read its keys; the inner finally releases it before the next child is
                    // visited.
                    applyNode(graph);
                    try {
                        applyBounds(horizon, model);
                        applyProperties(horizon, model.getFieldsHolder());
                        loadSelections(horizon.selections, new SelectionLoader(this, horizon));
                        // Restores the default product type when the stored settings leave it at
                        // NONE.
                        if (horizon.getProductType() == HorizonAttribute.NONE) {
                            horizon.setProductType(horizon.getDefaultProductType());
                        }
                    } finally {
                        releaseGraph();
                    }
                }
            } finally {
                releaseGraph();
            }
        }
    }

    /**
     * Find matching files for the current set of horizons
     *
     * @param model view model containing list of loaded horizons
     * @return list of the absent dependencies
     */
	public List findMissingFiles(SeismicViewerModel model) {
        // Raw list of GraphFileNode items, one for each entry whose file path is missing or
        // unreadable; it stays empty when the section is absent.
        List list = new ArrayList();
        if (!openSection(encodedStrings[13])) {
            return list;
        }
        try {
            // The section root is captured before descending so each reported GraphFileNode can
            // refer back to it.
            IGraph root = getCurrentGraph();
            for (IGraph graph : (List<IGraph>) getChildNodes()) {
                applyNode(graph);
                try {
                    // Looks for the stored file path, the same key (index 16) that resolveFile
                    // reads during import.
                    IGraph found = selectGraph(encodedStrings[16]);
                    if (found == null) {
                        String filename;
                        HorizonGridType type = (HorizonGridType) getEnum(encodedStrings[10], HorizonGridType.values());
                        SeismicUnit unit = seismicContext(model);
                        // Without a stored path, the expected name is derived from the grid type
                        // and seismic unit, as createHorizonFromFile does during import.
                        filename = Horizon.createFileName(model, graph.getName(), type, unit);
                        // An entry whose name cannot be derived is skipped and never reported.
                        if (filename == null) {
                            continue;
                        }
                        File file = resolvePath(filename);
                        // A derived file that exists counts as found, so nothing is reported and
                        // the graph is left unchanged.
                        if (file.exists()) {
                            continue;
                        }
                        // Otherwise the derived path is written into the graph as a new path node,
                        // so the check below reports it and the GraphFileNode can point at the
                        // value node through found.get(0).
                        found = graph.add(encodedStrings[16]);
                        found.add(file.getPath());
                    }
                    String value = getString(encodedStrings[16]);
                    // Reported when no path value exists or the resolved file is unreadable; for
                    // example, a derived path that does not exist is added above, fails canRead
                    // and is listed.
                    if (value == null || !resolvePath(value).canRead()) {
                        list.add(new GraphFileNode(encodedStrings[24], getCurrentName(), value, root, found.get(0), new FileNameFilter[]{DefaultOption.FILE_FILTER}));
                    }
                } finally {
                    releaseGraph();
                }
            }
        } finally {
            releaseGraph();
        }
        return list;
    }

	/**
     * Loads data from current graph into a horizon object.
     * Allocates a new horizon object.
     *
     * @param graph  Graph model structured by the object graph description language
     * @param model Reference to the SeismicViewerModel
     * @param file workspace directory
     * @return the loaded horizon object, or null if it could not be loaded
     */
	public Horizon importGraph(IGraph graph, SeismicViewerModel model, File file)
    {
        // The name is read before applyNode so the error report below can still use it.
        String name = graph.getName();
        applyNode(graph);
        try {
            HorizonGridType type = (HorizonGridType) getEnum(encodedStrings[10], HorizonGridType.values());
            // CMP entries, and untyped entries that carry a picks section, are built from picks
            // stored in the graph instead of from a file.
            if (isCmpOrUnknown(type)) {
                return seismicByName(model, name);
            }
            return createHorizonFromFile(model, file, name, type);
        }
        catch(Exception ex) {
            reportError(ex, encodedStrings[11], new Object[]{name});
            return null;
        }
        finally  {
            releaseGraph();
        }
    }

    /**
     * Create a horizon from a file path specified in the graph.
     *
     * @param model the seismic viewer model
     * @param file the directory
     * @param name the horizon name
     * @param type the horizon type
     * @return the created horizon or null if not found
     * @throws IOException if the file cannot be used or has an unknown format
     */
    private Horizon createHorizonFromFile(SeismicViewerModel model, File file, String name, HorizonGridType type) throws IOException {
        // Builds a file-backed horizon: the grid is set up from graph settings when the type and a
        // header are present, otherwise the file content decides the grid kind.
        Horizon result = null;
        SeismicUnit unit = seismicContext(model);
        // f is the file named in the graph and may be null; path falls back to a name derived from
        // the model, horizon name, type and unit.
        File f = resolveFile(file);
        File path = f;
        if (path == null) {
            String filename = Horizon.createFileName(model, name, type, unit);
            if (filename == null) {
                return null;
            }
            // The derived name is used as given and is not resolved against the workspace
            // directory.
            path = new File(filename);
        }
        // Throws when the file cannot be used, and importGraph reports the error.
        FileUtil.checkFile(path);
        // With a known type and a header string, the horizon is built from graph settings alone
        // and the file is not parsed here.
        if (type != null) {
            String header = getString(encodedStrings[2]);
            if (type == HorizonGridType.RegularILCL && header != null) {
                result = createGridHorizon(model, name, f, unit);
            } else if (type == HorizonGridType.RegularUTMXY && header != null) {
                UtmHorizonModel horizon = new UtmHorizonModel(model);
                horizon.setEditable(false);
                horizon.setSourceFile(f);
                horizon.setSeismicUnit(unit);
                horizon.setName(name);
                horizon.setXSpatial(HorizonHeader.parseFirstSpatial(header));
                horizon.setYSpatial(HorizonHeader.parseSecondSpatial(header));
                LinearAxis geometry = HorizonHeader.parseGeometry(header);
                if (geometry != null) {
                    horizon.setGeometry(geometry);
                }
                loadFloatBinding(horizon.sourceModel);
                applyHorizonDefaults(horizon);
                applyFilters(horizon.getPicker());
                applyBounds(horizon, model);
                result = horizon;
            }
        }
        // Fallback when no branch above produced a horizon: the file is parsed and its content
        // chooses the UTM or inline/crossline path, and any other content raises IOException.
        if (result == null) {
            HorizonFileParser parser = new HorizonFileParser(path);
            parser.load();
            if (parser.isUtmxyGrid()) {
                result = importHorizonFile(model, name, path, unit, parser);
            } else if (parser.isIlclGrid()) {
                result = importGridHorizon(model, name, path, unit, parser);
            } else {
                throw new IOException(encodedStrings[25] + path);
            }
        }
        if (result != null) {
            // Both construction paths end with the flag disabled and the shared configuration
            // applied.
            result.setFlagEnabled(false);
            configureHorizon(model, result);
        }
        return result;
    }


    /**
     * A relative name (index 17) overrides the stored path (index 16) and is resolved against dir;
     * whichever file results is validated, and null is returned when neither key is present.
     */
    private File resolveFile(File dir)
    {
        File f = getFile(encodedStrings[16]);
        String s = getString( encodedStrings[17] );
        if ( s != null)
            f = new File(dir,s);
        if ( f != null)
            validateFile(f);
        return f;
    }

    private void applyBounds(Horizon horizon, SeismicViewerModel model)
    {
        // Bounds and limits are bound against the model's view bounds and display bounds; the
        // method is used both on import and on refresh.
        loadDoubleArrayBinding( encodedStrings[8], horizon.boundsProperty, model.getViewBounds() );
        loadDoubleArrayBinding( encodedStrings[9], horizon.limitsProperty, model.getDisplayBounds() );
    }

	private boolean isCmpOrUnknown(HorizonGridType type) {
        // True for the CMP type, or when no type is stored but the picks section at index 12
        // exists, which is the section createSeismicHorizon reads.
        return type == HorizonGridType.CMP || (type == null && selectGraph(encodedStrings[12]) != null);
    }

	private Horizon seismicByName(SeismicViewerModel model, String name) {
        // Picks-based horizons receive the same disabled flag and configuration that file-based
        // horizons receive in createHorizonFromFile.
        Horizon horizon = createSeismicHorizon(model, name, seismicContext(model));
        horizon.setFlagEnabled(false);
        configureHorizon(model, horizon);
        return horizon;
    }

	private SeismicUnit seismicContext(SeismicViewerModel model) {
        // Every horizon in this class takes its seismic unit from the model's default channel.
        return defaultSeismicChannel(model);
    }

    private SeismicKind resolveDepthUnit() {
        // Checks an explicit unit key first, then the provider of the axis parsed from the header;
        // for example, no unit key and a header without geometry both give NONE.
        String tmp = getString(encodedStrings[35]);
        if (tmp != null) {
            return Units.parseSimple(tmp);
        }
        tmp = getString(encodedStrings[2]);
        if (tmp != null) {
            LinearAxis axis = HorizonHeader.parseGeometry(tmp);
            return axis == null ? SeismicKind.NONE : (SeismicKind) axis.getProvider();
        }
        return SeismicKind.NONE;
    }

    private void configureHorizon(SeismicViewerModel model, Horizon horizon) {
        horizon.setEditable(getBoolean(encodedStrings[28], true));
        horizon.setEditable(getBoolean(encodedStrings[30], horizon.getLastFile()));
        // The float setting defaults to 2.0 when the key is absent.
        horizon.setFlag3(getFloat(encodedStrings[27], 2.0F));
        loadString(encodedStrings[32], horizon.xAxisProperty);
        loadString(encodedStrings[29], horizon.environmentProperty);
        loadString(encodedStrings[26], horizon.dateProperty);
        loadBoolean(encodedStrings[31], horizon.enabledProperty);
        // Grid info and the propagator binding are read last, after the editable state and the
        // string and boolean properties.
        applyGridInfo(horizon, model);
        loadBooleanBinding( horizon.propagatorProperty );
    }

    private Horizon createSeismicHorizon(SeismicViewerModel model, String name, SeismicUnit unit) {
        // The volume is looked up by the name stored at index 15 and given to the new layer.
        String volumeName = getString(encodedStrings[15]);
        VolumeViewModel volume = (VolumeViewModel) model.getVolumeItems().findItem(volumeName, ViewerItem.DEFAULT_KIND);
        HorizonLayer horizon = new HorizonLayer(model, volume);
        horizon.setName(name);
        applyHorizonDefaults(horizon);
        applyBounds(horizon, model);
        applyPropagator(horizon.getPropagator(), unit );
        // Each child of the picks section describes one seismic line and is handled by
        // applyGraphProperty.
        if (openSection(encodedStrings[12])) {
            try {
                for (IGraph graph : (List<IGraph>) getChildNodes()) {
                    applyGraphProperty(horizon, graph, unit);
                }

            } finally {
                releaseGraph();
            }
        }
        return horizon;
    }

    private void applyGraphProperty(HorizonLayer horizon, IGraph graph, SeismicUnit unit) {
        applyNode(graph);
        try {
            // The line is found by node name; an unknown line produces a message and is skipped
            // without failing the whole horizon.
            SeismicLine line = horizon.getSurveyGeometry().findLine(getCurrentName());
            if (line == null) {
                showMessage(encodedStrings[7], new Object[]{horizon.getName(), getCurrentName()});
                return;
            }
            LinearAxis sampler = line.getSampler();
            // One slot per sample of the line, filled with NaN so samples without a pick stay
            // undefined.
            float[] values = new float[sampler.size()];
            Arrays.fill(values, Float.NaN);
            // each child node holds an inline number and its value
            for (IGraph pointNode : (List<IGraph>) getChildNodes()) {
                // The node name holds the inline number and its first child holds the value; a
                // malformed number throws and the whole horizon is dropped by importGraph.
                int inline = Integer.parseInt(pointNode.getName());
                float value = Float.parseFloat(pointNode.getName(0));
                int index = sampler.getIndex(inline);
                // A pick is kept only when the index found for its inline holds exactly that
                // inline; if the index for inline 103 holds sample 102, the pick is dropped rather
                // than moved.
                if (sampler.valueAt(index) != inline) {
                    continue;
                }
                values[index] = value;
            }
            // The filled array becomes the surface series for that line.
            horizon.setSurface(line, AbstractSeries3.createSeries(sampler, unit, values));
        } finally {
            releaseGraph();
        }
    }

    private Horizon importHorizonFile(SeismicViewerModel model, String name, File file, SeismicUnit unit, HorizonFileParser parser) throws IOException {
        // The builder reads the parsed file, and HorizonFactory decides what kind of horizon to
        // create from it.
        HorizonGridBuilder builder = new HorizonGridBuilder(parser, ModelHolder.primary, ModelHolder.secondary, unit, null);
        builder.setReader(getPanel());
        Horizon horizon = HorizonFactory.createHorizon(model, file, name, builder);
        loadFloatBinding(horizon.sourceModel);
        applyHorizonDefaults(horizon);
        // Filters and bounds are applied only when the factory returns a UTM horizon.
        if (horizon instanceof UtmHorizonModel) {
            applyFilters(((UtmHorizonModel)horizon).getPicker());
            applyBounds(horizon, model);
        }
        return horizon;
    }

    private InlineCrosslineHorizonModel importGridHorizon(SeismicViewerModel model, String name, File file, SeismicUnit unit, HorizonFileParser parser) throws IOException {
        // The horizon is set up from graph settings first, then its raster is built from the file
        // using the georeference axes and the resolved depth kind.
        InlineCrosslineHorizonModel horizon =  createGridHorizon(model, name, file, unit);
        SeismicKind kind = resolveDepthUnit();
        GeoReference ref = horizon.getGeoReference();
        horizon.setRaster(HorizonGridBuilder.build(file, ref.xAxis, ref.yAxis, unit, kind, getPanel()));
        return horizon;
    }

    private InlineCrosslineHorizonModel createGridHorizon(SeismicViewerModel model, String name, File file, SeismicUnit unit) {
        // Throws ValidationException when a named parent volume is missing or when no default
        // volume exists.
        VolumeModel parent = resolveParent(model);
        InlineCrosslineHorizonModel horizon = new InlineCrosslineHorizonModel(model, parent);
        horizon.setEditable( false );
        horizon.setSourceFile(file);
        horizon.setSeismicUnit(unit);
        horizon.setName(name);
        // The header is optional; without it the spatial settings and geometry keep whatever
        // values the new horizon already has.
        String header = getString(encodedStrings[2]);
        if (header != null) {
            horizon.setXSpatial(HorizonHeader.parseFirstSpatial(header, horizon.getGeoReference()));
            horizon.setYSpatial(HorizonHeader.loadSecondLayer(header, horizon.getGeoReference()));
            LinearAxis geometry = HorizonHeader.parseGeometry(header);
            if (geometry != null) {
                horizon.setGeometry(geometry);
            }
        }
        applyHorizonDefaults(horizon);
        applyBounds(horizon, model);
        applyPropagator(horizon.getPropagator(), unit);
        applyFilters(horizon.getPicker());
        return horizon;
    }

    /**
     * Apply common horizon properties from the current node
     *
     * @param horizon the horizon
     */
    private void applyHorizonDefaults(Horizon horizon)
    {
        // An explicit extremum key is read by key when present; otherwise the binding-based loader
        // is used.
        String value = getString(encodedStrings[1]);
        if ( value != null)
        {
            loadEnum( encodedStrings[1], horizon.extremumKind, ExtremumKind.values() );
        }
        else
        {
            loadEnumBinding( horizon.extremumKind, ExtremumKind.values() );
        }

        loadBooleanBinding( horizon.smoothingProperty );

        loadDouble( encodedStrings[0], horizon.colorProperty );

        loadBooleanBinding( horizon.processorProperty );
        loadBooleanBinding( horizon.propertyTable );

    }

    private VolumeModel resolveParent(SeismicViewerModel model) {
        String name = getString( encodedStrings[15]);
        VolumeModel parent = null;
        if ( name != null)
        {
            // A stored name must match a model; with no name, the default volume model is used
            // instead.
            parent = (VolumeModel) model.getModels().find(name, ViewerItem.DEFAULT_KIND);
            if(parent == null)
                throw new ValidationException( encodedStrings[18] + name );
        }
        else
        {
            parent = (VolumeModel) model.getVolumeModelItems().getDefault();
            if(parent == null)
                throw new ValidationException( encodedStrings[19] );
        }
        return parent;
    }

	private void applyPropagator(HorizonPropagator propagator, SeismicUnit unit) {
        // The propagator section is optional; when it is absent the propagator keeps its current
        // values.
        if (openSection(encodedStrings[34])) {
            try {
                loadDoubleBinding( propagator.searchDistance );
                loadDoubleBinding( propagator.angleLimit );
                loadDoubleBinding( propagator.smoothing );
                loadFloatBinding(propagator.opacity);
                loadBooleanBinding( propagator.clipToBounds );
            }
            finally
            {
                releaseGraph();
            }
        }
    }

    private void applyFilters(InterpolateHorizonProcessor processor)
    {
        // The interpolation settings are optional and are read only when their section exists.
        if ( openSection(encodedStrings[22]) ) {
            try {
                loadEnumBinding(processor.method, InterpolationMethod.values());
                loadInt(encodedStrings[23], processor.windowSize);
                loadDouble(encodedStrings[21], processor.maxDistance);
                loadInt(encodedStrings[20], processor.maxPoints);
            }
            finally
            {
                releaseGraph();
            }
        }
    }

	private void applyGridInfo(Horizon horizon, SeismicViewerModel model) {
        // The X and Y grid values are read only when their section exists.
        if (openSection(encodedStrings[14])) {
            try {
                loadDoubleBinding(horizon.getXProperty());
                loadDoubleBinding(horizon.getYProperty());
            } finally {
                releaseGraph();
            }
        }
    }

	private void applyProperties(Horizon horizon, ViewerCurveRegistry registry) {
        // A per-product section takes precedence, and the return skips the fallback, which applies
        // a single curve key to the default product's view.
        if (openSection(encodedStrings[33])) {
            try {
                for (IGraph graph : (List<IGraph>) getChildNodes()) {
                    applyGraphProperty(horizon, graph, registry);
                }
            } finally {
                releaseGraph();
            }
            return;
        }
        String value = getString(encodedStrings[4]);
        if (value != null) {
            applyPropertyAttributes(horizon.getViewModel(horizon.getDefaultProductType()), registry);
        }
    }

    private void applyGraphProperty(Horizon horizon, IGraph graph, ViewerCurveRegistry registry) {
        applyNode(graph);
        try {
            // Product names that match no attribute give NONE and are skipped.
            HorizonAttribute type = horizon.findProductType(getCurrentName());
            if (type == HorizonAttribute.NONE) {
                return;
            }
            ViewerModel view = horizon.getViewModel(type);
            applyPropertyAttributes(view, registry);
            // For ModelEntry products still on the default curve preset, the curve just applied is
            // replaced by the alternate preset and auto-fit is forced on, overriding the loaded
            // value.
            if (type instanceof ModelEntry && view.getProduct().preset == CurvePreset.DEFAULT) {
                ViewerModel3 curve = registry.getOrAddView(CurvePreset.ALTERNATE);
                view.productState.setValue(curve);
                view.autoFit.setValue(Boolean.valueOf(true));
            }
        } finally {
            releaseGraph();
        }
    }

    private ViewerModel applyPropertyAttributes(ViewerModel view, ViewerCurveRegistry registry) {
        // The curve is fetched from the registry by the name stored at index 4 and becomes the
        // view's product.
        ViewerModel3 curve = registry.getOrCreateView(getString(encodedStrings[4]));
        view.productState.setValue(curve);
        loadBoolean(encodedStrings[5], view.autoFit);
        loadDouble(encodedStrings[3], view.regionHeight);
        loadDouble(encodedStrings[6], view.regionWidth);
        return view;
    }

    // first step of the string table decoding
    private static char[] xorDecode(String src) {
        // Only a one-character input is changed, by a fixed xor; longer inputs pass through
        // unchanged, so a one-character entry is xored by both steps.
        char[] cc = src.toCharArray();
        if ( cc.length == 1) {
            cc[0] ^= 75;
        }
        return cc;
    }

    // second step of the string table decoding: cyclic xor key
    private static String toXorChars(char[] cc) {
        // The mask cycles with period 5 by position (for example, position 7 uses 7 % 5 = 2, mask
        // 111); the array is changed in place, and interning makes equal keys share one instance.
        for(int i = 0, n = cc.length; i < n; i++) {
            int mask;
            switch(i % 5) {
                case 0: mask = 42;  break;
                case 1: mask = 11;  break;
                case 2: mask = 111;  break;
                case 3: mask = 123;  break;
                default: mask = 75;  break;
            }
            cc[i] = (char) (cc[i] ^ mask);
        }
        return new String(cc).intern();
    }

}
