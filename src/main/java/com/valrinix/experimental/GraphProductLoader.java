/*
 * Reads volume products for a SeismicViewerModel out of a settings graph, using the section
 * helpers inherited from DelegatingGraphSource. Each public entry point opens a node with
 * openSection or applyNode and always pairs it with closeSection in a finally block, so reads stay
 * scoped to that node. For one child graph, processGraph locates the data file, picks the target
 * view, imports the product through VolumeImportView, then restores layer and bound values before
 * merging the product into the model's volumes. Failures for one graph are reported with its name
 * rather than thrown.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.viewer.VolumeImportView;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.fileio.FileNameFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class GraphProductLoader extends DelegatingGraphSource {

    /**
     * Eight strings built once at class load; the methods below use them by index as section keys,
     * value keys and message fragments.
     */
    private static String[] encodedStrings = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };


    public GraphProductLoader(GraphSettingsStore store) {
        super(store);
    }

    public List getUnitGraphs() {
        List list = new ArrayList();
        // The returned list is empty when the section cannot be opened.
        if (openSection(encodedStrings[4])) {
            try {
                list.addAll(getChildNodes());
            } finally {
                closeSection();
            }
        }
        return list;
    }

    public void processGraphs(SeismicViewerModel model) {
        int loopGuard = ProjectLoader2.loopGuard;
        if (openSection(encodedStrings[4])) {
            try {
                Iterator iterator = getChildNodes().iterator();
                // Walks the child nodes of the opened section, handing them to processGraph with
                // the same model.
                do {
                    if (!iterator.hasNext()) break;
                    IGraph graph = (IGraph) iterator.next();
                    processGraph(graph, model);
                } while (loopGuard == 0);
            } finally {
                closeSection();
            }
        }
    }

    public void processGraph(IGraph graph, SeismicViewerModel model) {
        String name = graph.getName();
        // applyNode makes this graph the current read context; the closeSection in the finally
        // block below closes it on every path, including a failed load.
        applyNode(graph);
        try {
            VolumeProduct product = loadProduct(name, model);
            if (product != null) {
                ModelUtils.updateItem(product, model.getVolumes());
            }
        }  catch (Exception e) {
          reportError(e, encodedStrings[7], new Object[]{
            name
        });
        } finally {
            closeSection();
        }
    }

    private VolumeProduct loadProduct(String name, SeismicViewerModel model) throws IOException {
        File dataFile = getFile(encodedStrings[3]);
        
        // A graph without a data file yields no product, and processGraph then skips the model
        // update.
        if (dataFile == null) {
            return null;
        }
        validateFile(dataFile);
        ViewerModel5 viewerView = null;
        String modelName = readString(encodedStrings[2]);
        // A stored model name is looked up first; an absent name or a failed lookup falls back to
        // the model's default view, and only when both give nothing is loading abandoned with a
        // ValidationException naming the graph.
        if (modelName != null) {
            viewerView = (ViewerModel5) model.getModels().find(modelName, ViewerItem.DEFAULT_KIND);
        }
        if (viewerView == null) {
            viewerView = (ViewerModel5) model.getViews().getDefault();
        }
        if (viewerView == null) {
            throw new ValidationException(encodedStrings[1] + name + encodedStrings[0]);
        }
        VolumeProduct product = VolumeImportView.loadProduct(dataFile, name, (com.valrinix.experimental.viewer.model.VolumeModel) viewerView, model);
        // Layer styling runs before prepareProduct, so the layer is set before the stored property
        // values are read back.
        applyProductStyle(model, product);
        prepareProduct(product);
        return product;
    }

    /** A colour-range bound, written by ProductLoader2 with writeFloatBinding. */
    private void readBoundProperty(com.valrinix.util.ObservableValue bound) {
        loadFloatBinding(bound);
    }

    private void prepareProduct(VolumeProduct product) {
        // scale is set to true here and again just before its own putValue call, so it holds true
        // when passed to putValue whatever the loads in between do.
        product.scale.setValue(Boolean.valueOf(true));
        putValue(product.label.name, product.label);
        putValue(product.visible.name, product.visible);
        putValue(product.selected.name, product.selected);
        putValue(product.enabled.name, product.enabled);
        loadDoubleBinding(product.minValue);
        loadDoubleBinding(product.maxValue);
        product.scale.setValue(Boolean.valueOf(true));
        putValue(product.scale.name, product.scale);
        // Both colour-range bounds of the product state are read as float bindings, then
        // currentMode is read through the unit converter.
        readBoundProperty(product.state.lower);
        readBoundProperty(product.state.upper);
        loadMappedBinding(product.currentMode, Units.UNIT_CONVERTER);
    }

    private void applyProductStyle(SeismicViewerModel model, VolumeProduct product) {
        String layerKey = readString(encodedStrings[6]);
        // With no stored layer key the product's layer is left untouched; a key that matches no
        // view falls back to the registry's default view.
        if (layerKey != null) {
            ViewerModel3 layer = model.getFieldsHolder().viewByKey(layerKey);
            if (layer == null) {
                layer = ViewerCurveRegistry.defaultView();
            }
            product.setLayer(layer);
        }
    }

    public void prepareWithGraph(VolumeProduct product, IGraph graph) {
        // The null check comes before applyNode, so a rejected call never reaches the closeSection
        // in the finally block.
        if (product == null || graph == null) {
            return;
        }
        applyNode(graph);
        try {
            prepareProduct(product);
        } finally {
            closeSection();
        }
    }

    public void styleWithGraph(VolumeProduct product, IGraph graph, SeismicViewerModel model) {
        if (product == null || graph == null) {
            return;
        }
        applyNode(graph);
        try {
            applyProductStyle(model, product);
        } finally {
            closeSection();
        }
    }

    public List readGraphs() {
        // Lists entries through loadEntries, passing three of the stored keys and a single
        // DefaultOption file filter.
        return loadEntries(encodedStrings[5], encodedStrings[4], encodedStrings[3], new FileNameFilter[]{
            new DefaultOption()
        });
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        // Only a one-character input is XORed with 0xb; longer or empty arrays are returned
        // unchanged.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0xb);
        }
        return chars;
    }

    // XORs each character with a repeating five-value key.
    private static String xorDecode(char[] chars) {
        int total = chars.length;
        for (int i = 0; total > i; i++) {
            int key = 0xb;
            // Index i % 5 picks the key; for remainder 4 no case matches and the default 0xb
            // stays, so at i = 9 the key is 0xb while at i = 7 it is 0x21.
            switch (i % 5) {
                case 0:
                    key = 0x20;
                    break;
                case 1:
                    key = 0x44;
                    break;
                case 2:
                    key = 0x21;
                    break;
                case 3:
                    key = 0x1a;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
