/*
 * Loads seismic layers from a project description into a SeismicViewerModel: it first reads two
 * optional record lists from the data directory, then walks the child nodes of one section and
 * builds a ViewerModel2 per node from a point-group file. Each loaded view passes its records,
 * palette, groups and display state through the inherited apply methods, and a failing node is
 * reported to the panel without stopping the loop. Section names, file keys and message parts come
 * from a static table decoded at class load.
 */
package com.valrinix.experimental;

import com.valrinix.earth.PointFileCodec;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.Message;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class SeismicImporter extends ProjectLoader2 {
    public SeismicImporter(GraphSettingsStore settings) {
        super(settings);
    }

    public void loadSeismicData(final SeismicViewerModel viewerModel, final File dataDirectory) {
        // The auxiliary lists are attempted even when the main section turns out to be absent.
        loadAuxiliaryFiles(viewerModel, dataDirectory);
        if (!openSection(strings[10])) {
            return;
        }
        try {
            for (Iterator iterator = getChildNodes().iterator(); iterator.hasNext();) {
                loadGraph((IGraph) iterator.next(), viewerModel, dataDirectory);
            }
        } finally {
            // applyNode runs outside loadGraph's try, so its failures reach this finally, which
            // keeps the section closed.
            closeSection();
        }
    }

    private void loadGraph(final IGraph graph, final SeismicViewerModel viewerModel, final File dataDirectory) {
        applyNode(graph);
        // Preset so the error message still has a name if getCurrentName throws.
        String displayName = strings[5];
        try {
            displayName = getCurrentName();
            SeismicUnit unit = defaultSeismicChannel(viewerModel);
            // Lookup order: the node's explicit file entry, then the directory file from
            // toFileName, then the display name itself if its lower-cased form already ends with
            // the suffix, else the name with the suffix appended.
            File dataFile = getFile(strings[2]);
            if (dataFile == null) {
                dataFile = new File(dataDirectory, ViewerModel2.toFileName(displayName));
            }
            if (!dataFile.exists()) {
                if (displayName.toLowerCase().endsWith(strings[1])) {
                    dataFile = new File(dataDirectory, displayName);
                } else {
                    dataFile = new File(dataDirectory, displayName + strings[1]);
                }
            }
            if (!dataFile.exists()) {
                // Reports the missing file and returns; the finally block still closes the
                // section.
                getPanel().addItem(Message.error(strings[0] + displayName + strings[3]));
                return;
            }
            final ViewerModel2 viewModel = ViewerModel2.create(displayName, unit, PointFileCodec.getInstance().readPointGroups(dataFile), viewerModel);
            applyRecords(viewModel.records);
            applyPalette(viewModel.palette);
            applyGroups(viewModel.groups);
            applyDisplayState(viewModel.displayState);
            applySeismicLayers(viewModel.seismicLayers);
            applyHorizonLayers(viewModel.horizonLayers);
            applyFaultLayers(viewModel.faultLayers);
            applyWellLayers(viewModel.wellLayers);
            // Only a node whose name equals the unit's type name is attached in the model tree
            // under defaultKey.
            if (displayName.equals(ViewerModel2.getTypeName(unit))) {
                viewerModel.getModelTree().attach(viewerModel.getModelTree().findOrCreate(displayName, ViewerModel2.defaultKey));
            }
            ModelUtils.apply(viewModel, viewerModel.getModelTree());
        } catch (Throwable error) {
            ExceptionHandler.logError(error);
            getPanel().addItem(Message.error(strings[0] + displayName + strings[4] + error.getMessage()));
        } finally {
            closeSection();
        }
    }

    private void loadAuxiliaryFiles(final SeismicViewerModel viewerModel, final File dataDirectory) {
        if (!openSection(strings[6])) {
            return;
        }
        try {
            // Both lists share one try, so an IOException on the first skips the second.
            loadRecordList(viewerModel, MillisecondUnit.DEFAULT, dataDirectory, strings[7]);
            loadRecordList(viewerModel, DistanceUnit.METRE, dataDirectory, strings[8]);
        } catch (IOException exception) {
            reportError(exception, strings[9], new Object[0]);
        } finally {
            closeSection();
        }
    }

    private void loadRecordList(final SeismicViewerModel viewerModel, final SeismicUnit unit, final File dataDirectory, final String listName) throws IOException {
        final File listFile = new File(dataDirectory, listName);
        // A missing or empty list leaves the viewer model untouched.
        if (!listFile.exists()) {
            return;
        }
        final List records = PointFileCodec.getInstance().readPointGroups(listFile);
        if (records.isEmpty()) {
            return;
        }
        final ViewerModel2 viewModel = viewerModel.layerFor(unit);
        viewModel.setRecords(records);
        applyRecords(viewModel.records);
        applyPalette(viewModel.palette);
        applyGroups(viewModel.groups);
        applyDisplayState(viewModel.displayState);
        // The layer keeps its applied data but is left disabled.
        viewModel.setEnabled(false);
    }

    public List listFiles() {
        return loadEntries(strings[11], strings[10], strings[2], new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER});
    }

    /**
     * Built once at class load; each index comment matches the strings[n] uses above.
     */
    private static String[] strings = new String[]{decode(toXorChars("")), // 0
            decode(toXorChars("")), // 1
            decode(toXorChars("")), // 2
            decode(toXorChars("")), // 3
            decode(toXorChars("")), // 4
            decode(toXorChars("")), // 5
            decode(toXorChars("")), // 6
            decode(toXorChars("")), // 7
            decode(toXorChars("")), // 8
            decode(toXorChars("")), // 9
            decode(toXorChars("")), // 10
            decode(toXorChars("")), // 11
    };

    private static char[] toXorChars(final String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // a lone character gets an extra xor
            chars[0] ^= 0x5b;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its index mod 5, then interns the result.
     */
    private static String decode(final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 80;
                    break;
                case 1:
                    chars[i] ^= 51;
                    break;
                case 2:
                    chars[i] ^= 117;
                    break;
                case 3:
                    chars[i] ^= 109;
                    break;
                default:
                    chars[i] ^= 91;
            }
        }
        return new String(chars).intern();
    }
}
