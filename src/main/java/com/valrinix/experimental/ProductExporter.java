/*
 * Turns saved settings graphs into RMO products and adds them to a SeismicViewerModel, and scans
 * the same settings for file references that can no longer be read. exportGraphs selects a named
 * node and hands each child graph to exportGraph, which makes that child current, lets
 * buildProduct choose a builder from the stored DataType, and fills the product through the
 * inherited load helpers before ModelUtils.updateItem records it. The builders share setup through
 * configureProduct, initProductCommon and finishProduct. Every applyNode or successful selectNamed
 * is matched by releaseGraph in a finally block, so the inherited current-graph state is restored
 * even when loading throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.horizon.Horizon;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSampleProduct;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.experimental.viewer.model.picks.DataType;
import com.valrinix.util.GraphFileNode;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class ProductExporter extends ProjectLoader2 {
    /**
     * Lookup keys and message parts, referenced by index throughout the class; each entry is
     * computed once at class load by toXorChars and xorDecode.
     */
    private static String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public ProductExporter(GraphSettingsStore preference) {
        super(preference);
    }

    public void exportGraphs(SeismicViewerModel model, File outputDirectory) {
        // Nothing is exported when the named node cannot be selected.
        if (selectNamed(strings[0])) {
            try {
                Iterator iterator = getChildNodes().iterator();
                while (iterator.hasNext()) {
                    exportGraph((IGraph) iterator.next(), model, outputDirectory);
                    // Each loop in this class stops early when the inherited loopGuard is
                    // non-zero.
                    if (loopGuard != 0) {
                        break;
                    }
                }
            } finally {
                releaseGraph();
            }
        }
    }

    /**
     * Builds one product from a settings graph and adds it to the model; any failure is reported
     * with the graph's name and swallowed, so one bad entry does not stop exportGraphs from moving
     * on to its siblings.
     */
    public void exportGraph(IGraph graph, SeismicViewerModel model, File outputDirectory) {
        String name = graph.getName();
        // The graph must be current before buildProduct runs, because every load helper reads from
        // the current node.
        applyNode(graph);
        try {
            RMOProduct product = buildProduct(name, model, outputDirectory);
            ModelUtils.updateItem(product, model.getSurveyInfo());
        } catch (Exception ex) {
            reportError(ex, strings[6], new Object[]{name});
        } finally {
            releaseGraph();
        }
    }

    private RMOProduct buildProduct(String name, SeismicViewerModel model, File outputDirectory) throws IOException {
        // A stored value that matches no DataType, or a missing one, falls through to the final
        // branch.
        DataType format = (DataType) getEnum(strings[17], DataType.values());
        if (format == DataType.VOLUME) {
            return buildVolumeProduct(name, model);
        } else if (format == DataType.HORIZON) {
            return buildHorizonProduct(name, model, null, outputDirectory);
        } else if (format == DataType.ETA) {
            return buildEtaProduct(name, model);
        } else {
            // The last branch builds a horizon product and passes a file read from the settings as
            // its export directory.
            File horizonFile = getFile(strings[16]);
            return buildHorizonProduct(name, model, horizonFile, outputDirectory);
        }
    }

    /**
     * Builds an RMOModel, adding eta range values, a quantity and an eta volume to the common
     * gather-sample settings.
     */
    private RMOModel buildEtaProduct(String name, SeismicViewerModel model) {
        RMOModel product = new RMOModel(model, null);
        initProductCommon(product, name, model);
        resetValue(product.etaStart);
        resetValue(product.etaEnd);
        resetValue(product.etaStep);
        resetValue(product.etaScale);
        loadEnumBinding(product.quantity, SeismicQuantity.values());
        loadMapped(product.etaVolume, model.getDefaults());
        // For a 4D product, the two layers come from a stored file name when one exists, and
        // otherwise from the volume's name and subtitle.
        if (product.isVolume4D()) {
            String istFileName = getString(strings[3]);
            GeoReference geo;
            if (istFileName == null) {
                Volume4D volume4D = (Volume4D) product.volume4DBinding.getValue();
                product.firstLayer.setValueNotify(volume4D.getName());
                product.secondLayer.setValueNotify(volume4D.getSubtitle());
                if (loopGuard != 0) {
                    geo = product.getFaultSet();
                    product.configure(Horizon.loadFirstLayer(istFileName, geo), Horizon.loadSecondLayer(istFileName, geo));
                }
            } else {
                geo = product.getFaultSet();
                product.configure(Horizon.loadFirstLayer(istFileName, geo), Horizon.loadSecondLayer(istFileName, geo));
            }
        }
        finishProduct(product);
        return product;
    }

    /**
     * The volume product needs only the shared setup and finishing steps.
     */
    private RMOSampleProduct buildVolumeProduct(String name, SeismicViewerModel model) {
        RMOSampleProduct result = new RMOSampleProduct(model, null);
        initProductCommon(result, name, model);
        finishProduct(result);
        return result;
    }

    /**
     * Shared by eta and volume products; configureProduct runs before the channel bindings and can
     * throw ValidationException, which leaves the product only partly filled.
     */
    private void initProductCommon(GatherSampleProduct product, String name, SeismicViewerModel model) {
        product.setName(name);
        configureProduct(product, model);
        // Primary and secondary channels are both looked up among the model's seismic channels.
        loadMapped(product.primaryChannel, model.getSeismicChannels());
        loadMapped(product.secondaryChannel, model.getSeismicChannels());
        loadMapped(product.spectrum, model.getSpectrums());
        loadMapped(product.range, model.getRanges());
        loadEnumBinding(product.extremumType, ExtremumType.values());
        loadIntBinding(product.integerSetting);
        resetValue(product.transientSetting);
    }

    /**
     * Loads the range and window bindings and the gather list, saves them to the panel, and only
     * then loads targetParam.
     */
    private void finishProduct(GatherSampleProduct product) {
        loadBinding(product.rangeStart);
        loadBinding(product.rangeEnd);
        loadBinding(product.windowStart);
        loadBinding(product.windowEnd);
        loadBinding(product.gathersObservable);
        product.saveAll(getPanel());
        loadEnumBinding(product.targetParam, SortOrder.values());
    }

    /**
     * Builds a gather-set product in one of three ways: exporting one product model into dir,
     * exporting each gather to its base file, or loading each gather's file bindings from a child
     * node of the same name.
     */
    private GatherSetProduct buildHorizonProduct(String name, SeismicViewerModel model, File dir, File outputDirectory) {
        String istFileName = getStringValue(strings[2]);
        // The constructor takes a string read from the settings, and the same variable is then
        // reused for a second key.
        GatherSetProduct product = new GatherSetProduct(model, istFileName);
        product.setName(name);
        configureProduct(product, model);
        loadMapped(product.seismicChannel, model.getSeismicChannels());
        loadMapped(product.settingsParam, model.getSettings());
        loadBooleanBinding(product.primaryFlag);
        loadBooleanBinding(product.secondaryFlag);
        loadBooleanBinding(product.tertiaryFlag);
        istFileName = getString(strings[3]);
        // The direct-export paths apply only to a 4D product with no stored file name.
        if (product.isVolume4D() && istFileName == null) {
            Volume4D volume4D = product.getVolume4D();
            if (volume4D == null) {
                // Without a 4D volume the product is returned early, before targetParam is loaded.
                return product;
            }
            product.firstLayer.setValueNotify(volume4D.getName());
            product.secondLayer.setValueNotify(volume4D.getSubtitle());
            // With a directory, only the product model held in lineCountObservable is exported,
            // and the method returns after writing its file map.
            if (dir != null) {
                AbstractProductModel product0 = (AbstractProductModel) product.lineCountObservable.getValue();
                if (product0 == null) {
                    return product;
                }
                product0.exportTo(dir, getPanel());
                String fileName = product0.product.getOutputName();
                // The suffix is appended unless the name, lowercased, already ends with it; for
                // example "Survey" becomes "Survey" plus the suffix, while a name already ending
                // with it is left unchanged.
                if (!fileName.toLowerCase().endsWith(strings[4])) {
                    fileName += strings[4];
                }
                // The file map is written into outputDirectory under a safe version of that name,
                // not into dir.
                product0.writeFileMap(new File(outputDirectory, FileNames.toSafeName(fileName)), product0.fileC, product0.mapC, getPanel());
                // The pick order for this path comes from the stored suffix, not from the
                // targetParam binding.
                product.targetParam.setValueNotify(parseAutopickType());
                return product;
            }
            for (AbstractProductModel gather : (List<AbstractProductModel>) product.gathersObservable.getValue()) {
                File file = gather.getBaseFile();
                // When a gather's base file is missing, a sibling file named after the product's
                // output name and a suffix is used if it exists; otherwise the missing path is
                // passed on unchanged.
                if (!file.exists()) {
                    File file0 = new File(file.getParentFile(), FileNames.toSafeName(product.getOutputName() + strings[1]));
                    if (file0.exists()) {
                        file = file0;
                    }
                }
                gather.exportTo(file, getPanel());
                if (loopGuard != 0) {
                    break;
                }
            }
            // Only a loop that was not interrupted returns here; otherwise control continues into
            // the per-gather loading below.
            if (loopGuard == 0) {
                loadEnumBinding(product.targetParam, SortOrder.values());
                return product;
            }
        }
        if (product.isVolume4D()) {
            product.firstLayer.setValueNotify(Horizon.loadFirstLayer(istFileName, product.getFaultSet()));
            product.secondLayer.setValueNotify(Horizon.loadSecondLayer(istFileName, product.getFaultSet()));
        }
        // Gathers with no child node of the same base name are skipped and keep their current
        // bindings.
        for (AbstractProductModel gather : (List<AbstractProductModel>) product.gathersObservable.getValue()) {
            if (selectNamed(gather.getBaseName())) {
                try {
                    loadBinding(gather.fileA);
                    loadBinding(gather.fileB);
                    loadBinding(gather.fileC);
                    loadBinding(gather.fileD);
                    loadBinding(gather.fileE);
                    loadBinding(gather.fileF);
                    loadBinding(gather.fileG);
                    loadBinding(gather.fileH);
                    loadBinding(gather.fileI);
                    // Saving happens inside the try block, so the selected node is released even
                    // if saveAll throws.
                    gather.saveAll(getPanel());
                } finally {
                    releaseGraph();
                }
                if (loopGuard != 0) {
                    break;
                }
            }
        }
        loadEnumBinding(product.targetParam, SortOrder.values());
        return product;
    }

    /**
     * Maps a stored value to a SortOrder by its suffix, checking four suffixes in a fixed order,
     * so the first match wins if they overlap; a missing value or one that matches none gives
     * null.
     */
    private SortOrder parseAutopickType() {
        String value = getString(strings[18]);
        if (value == null) {
            return null;
        } else if (value.endsWith(strings[22])) {
            return SortOrder.AUTOPICKED_UNSMOOTHED;
        } else if (value.endsWith(strings[20])) {
            return SortOrder.AUTOPICKED_SMOOTHED;
        } else if (value.endsWith(strings[21])) {
            return SortOrder.REPICKED_UNSMOOTHED;
        } else if (value.endsWith(strings[19])) {
            return SortOrder.REPICKED_SMOOTHED;
        }
        return null;
    }

    /**
     * Applies settings shared by every product type; enabled defaults to true and zoom defaults to
     * 2.0 when the keys are absent.
     */
    private void configureProduct(RMOProduct product, SeismicViewerModel model) {
        product.setEnabled(getBoolean(strings[23], true));
        // The file binding is resolved against the product's range view.
        product.setBinding(bindFile(strings[25], product.getRangeView()));
        product.setZoom(getFloat(strings[24], 2.0f));
        loadBinding(product.subFolder);
        loadBooleanBinding(product.enabledFlag);
        loadMapped(product.volumeParam, model.getDefaults());
        // A volume name that does not resolve among the model's defaults aborts the whole build;
        // the message includes the stored name, or an empty string when the name is absent.
        if (product.volumeParam.getValue() == null) {
            String name = getStringOr(product.volumeParam.name, "");
            throw new ValidationException(strings[26] + name + "");
        }
        // The horizon selection and the horizon parameter are both resolved against the model's
        // active geometry.
        loadMapped(product.horizonSelection, model.getActiveGeometry());
        loadMapped(product.horizonParam, model.getActiveGeometry());
        loadIntBinding(product.kParam);
        loadIntBinding(product.widthParam);
        loadIntBinding(product.heightParam);
        loadIntBinding(product.spacingParam);
        loadBooleanBinding(product.flagParam);
        loadIntBinding(product.rowCountParam);
        loadIntBinding(product.colCountParam);
        loadIntBinding(product.zoomParam);
        loadIntBinding(product.maxDistanceParam);
        loadIntBinding(product.limitParam);
        loadIntBinding(product.minStepParam);
        loadIntBinding(product.stepParam);
        loadIntBinding(product.numRoundsParam);
    }

    /**
     * Returns unreadable file references, combining archive entries found by loadEntries with
     * those found by walking the selected settings graph.
     */
    public List findMissingFiles() {
        List result = new ArrayList();
        result.addAll(loadEntries(strings[5], strings[0], strings[16], new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER}));
        // checkGraphFiles adds to the same list, so its return value is not needed.
        checkGraphFiles(result);
        return result;
    }

    /**
     * Searches the selected graph for nine node names, checking the first five against the archive
     * filter and the last four against the secondary archive filter.
     */
    private List checkGraphFiles(List result) {
        FileNameFilter[] filters = {FileNameFilter.ARCHIVE_FILTER};
        FileNameFilter[] secondaryFilters = {FileNameFilter.SECONDARY_ARCHIVE_FILTER};
        if (selectNamed(strings[0])) {
            try {
                IGraph graph = getCurrentGraph();
                visitGraphNodes(null, graph, strings[7], result, filters);
                visitGraphNodes(null, graph, strings[8], result, filters);
                visitGraphNodes(null, graph, strings[13], result, filters);
                visitGraphNodes(null, graph, strings[12], result, filters);
                visitGraphNodes(null, graph, strings[15], result, filters);
                visitGraphNodes(null, graph, strings[9], result, secondaryFilters);
                visitGraphNodes(null, graph, strings[10], result, secondaryFilters);
                visitGraphNodes(null, graph, strings[14], result, secondaryFilters);
                visitGraphNodes(null, graph, strings[11], result, secondaryFilters);
            } finally {
                releaseGraph();
            }
        }
        return result;
    }

    /**
     * Depth-first search: a node whose name matches is checked and not descended into, and any
     * other node has its children visited in order.
     */
    private void visitGraphNodes(IGraph parent, IGraph current, String name, List result, FileNameFilter[] filters) {
        if (current.getName().equals(name)) {
            // The node's first value is taken as the file path; a node without one is ignored.
            String path = current.getName(0);
            if (path == null) {
                return;
            }
            File file = resolvePath(path);
            // Only paths that resolve to an unreadable file are reported, each with the parent
            // node's name and the matching node for later repair.
            if (!file.canRead()) {
                result.add(new GraphFileNode(strings[5], parent.getName(), path, current, current.get(0), filters));
            }
            return;
        }
        // A node with no children ends that branch of the search.
        List children = current.getNodes();
        if (children == null) {
            return;
        }
        for (Object child0 : children) {
            IGraph child1 = (IGraph) child0;
            visitGraphNodes(current, child1, name, result, filters);
            if (loopGuard != 0) {
                break;
            }
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 and returns the interned
     * result.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * Returns the string's characters, flipping the bits of the single character only when the
     * string has exactly one.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 17;
        }
        return chars;
    }
}
