/*
 * Loads a seismic viewer model from a stored settings graph, using the section-reading helpers
 * inherited from ProjectLoader2. loadModel reads the page section into the model's ViewerSettings
 * first, then reads up to four view sections into the models that the four view thunks supply.
 * Every opened section is closed in a finally block, so reads nest as a balanced stack of current
 * nodes: scalar fields, then a header, then a graphs section whose child nodes each become a
 * SeismicLocation. Section and field keys are entries of the static strings table, which is built
 * once at class load.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import ogdl.IGraph;
import com.valrinix.experimental.viewer.model.AbstractSourcedModel;
import com.valrinix.experimental.viewer.model.AxisOrder;
import com.valrinix.experimental.viewer.model.DisplayMode2;
import com.valrinix.experimental.viewer.model.DndWrapper;
import com.valrinix.experimental.viewer.model.LinearSymbol;
import com.valrinix.experimental.viewer.model.LogTrackModel;
import com.valrinix.experimental.viewer.model.ModelBase;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.ScaledModel;
import com.valrinix.experimental.viewer.model.SegmentHolder;
import com.valrinix.experimental.viewer.model.SeismicLocation;
import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.DefaultLabelModel;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.Thunk;

public class ViewerModelLoader extends ProjectLoader2 {
    public ViewerModelLoader(GraphSettingsStore graphSettingsStore) {
        super(graphSettingsStore);
    }

    /**
     * Each target model is filled in place and never replaced. A section that openSection does not
     * find is skipped with no error, so a partial document leaves the other views unchanged.
     */
    public void loadModel(SeismicViewerModel model) {
        readDocumentBody(model);

        readSection(strings[26], model.firstView);
        readSection(strings[25], model.secondView);
        readSection(strings[24], model.thirdView);
        readSection(strings[23], model.fourthView);
    }

    /**
     * closeSection runs in finally so the section stack stays balanced even if readPage throws. If
     * it did not, later sections would open relative to the wrong node.
     */
    private void readDocumentBody(SeismicViewerModel model) {
        if (openSection(strings[22])) {
            try {
                readPage((ViewerSettings) model.settings.get(), model);
            } finally {
                closeSection();
            }
        }
    }

    /**
     * The thunk is resolved only after its section is found, so a missing section never calls
     * get(). The cast throws ClassCastException if the thunk supplies something other than a
     * ViewModelBase.
     */
    private void readSection(String key, Thunk thunk) {
        if (openSection(key)) {
            try {
                ViewModelBase model = (ViewModelBase) thunk.get();
                readHeader(model);
                readGraphs(model);
            } finally {
                closeSection();
            }
        }
    }

    /**
     * Several values live on the layer or axis objects rather than on the settings, and are
     * reached through casts that throw if settings holds other implementations. readGraphs runs
     * last, while the page section is still open, so the page's own locations are read from under
     * it.
     */
    private void readPage(ViewerSettings settings, SeismicViewerModel model) {
        loadString(strings[16], settings.title);
        loadBoolean(strings[4], settings.showTitle);
        readEnum(strings[12], settings.displayMode, DisplayMode2.values());
        readHeader(settings);
        loadBoolean(strings[21], settings.showGrid);
        readEnum(strings[1], settings.axisOrder, AxisOrder.values());
        readPair(strings[5], ((ViewerLayerModel) settings.getLayer()).lowerBound,
                ((ViewerLayerModel) settings.getLayer()).upperBound);
        readPair(strings[18], settings.maxDepth, settings.minDepth);
        loadBoolean(strings[7], settings.showLegend);
        loadDouble(strings[2], settings.horizontalScale);
        loadDouble(strings[8], settings.verticalScale);
        loadDouble(strings[14], settings.lineWidth);
        readInt(strings[19], settings.tickCount);
        loadDouble(strings[9], settings.tickSpacing);
        readInt(strings[15], settings.labelCount);
        loadDouble(strings[11], settings.fontSize);
        loadBoolean(strings[13], settings.showLabels);
        loadBoolean(strings[10], settings.showAxes);
        loadBoolean(strings[3], settings.showBorder);
        readEntry(settings.annotations);
        readPair(strings[0], ((ViewerLayerModel) settings.getLayer()).baseline, settings.baselineOffset);
        readEntry(settings.markers);
        readEntry(settings.overlays);
        readEntries(settings.horizons);
        readRange(strings[6], ((AxisRangeModel) settings.getHorizontalAxis()).secondaryRange);
        readRange(strings[20], settings.getHorizontalAxis().range);
        readRange(strings[17], settings.getVerticalAxis().range);
        readGraphs(settings);
    }

    /**
     * AxisOrder.values() is passed so the stored orientation is matched against the enum
     * constants.
     */
    private void readHeader(ViewModelBase model) {
        readEntry(model.header);
        readEnum(model.orientation, AxisOrder.values());
    }

    /**
     * Locations are collected first and then handed to setAll in one call, so the layer's list is
     * replaced rather than appended to. Nodes that yield null are dropped, and an empty graphs
     * section clears any existing locations. When loopGuard is nonzero, the loop stops after the
     * first node.
     */
    private void readGraphs(ViewModelBase model) {
        boolean cond = ProjectLoader2.loopGuard != 0;
        if (openSection(strings[27])) {
            try {
                List<SeismicLocation> locations = new ArrayList<>();

                for (IGraph graph : (List<IGraph>) findNodesNamed(strings[28])) {
                    SeismicLocation location = readGraph(graph, model);

                    if (location != null) {
                        locations.add(location);
                    }

                    if (cond) {
                        break;
                    }
                }

                model.getLayer().locations.setAll(locations);
            } finally {
                closeSection();
            }
        }
    }

    /**
     * applyNode makes the graph the current node for the point and reference reads. The
     * closeSection in finally pops it even when buildElement throws, pairing each applyNode with
     * one close.
     */
    private SeismicLocation readGraph(IGraph graph, ViewModelBase model) {
        applyNode(graph);
        try {
            return buildElement(model);
        } finally {
            closeSection();
        }
    }

    /**
     * Both points are required, and a missing one makes the whole node yield null. For other
     * models the unit is resolved before the shape and is not checked, so only a null shape
     * discards the location.
     */
    private SeismicLocation buildElement(ViewModelBase model) {
        Point2D point2d = readPoint(strings[34]);
        Point2D point2d2 = readPoint(strings[35]);

        if (point2d != null && point2d2 != null) {
            // the page itself carries neither a shape nor a unit
            if (model instanceof ViewerSettings) {
                return new SeismicLocation(null, null, point2d,
                        point2d2);
            } else {
                SeismicUnit seismicUnit = resolveUnit(model.getProject());
                ModelBase shape = createShape(model);

                if (shape == null) {
                    return null;
                }

                return new SeismicLocation(shape, seismicUnit, point2d,
                        point2d2);
            }
        }

        return null;
    }

    /**
     * Picks the shape by model type, and every branch returns null when its referenced object is
     * not found. The AbstractSourcedModel branch returns before the later checks, so a model
     * matching it never reaches them. A subtype that is neither LogTrackModel nor SeismicViewModel
     * gets no shape.
     */
    private ModelBase createShape(ViewModelBase model) {
        if (model instanceof AbstractSourcedModel) {
            VolumeModel source = (VolumeModel) readReference(strings[31], model
                    .getProject()
                    .getVolumes());

            if (source == null) {
                return null;
            }

            if (model instanceof LogTrackModel) {
                // NaN is the default, so it marks a missing value. For example, a track with a
                // valid volume but no width reads NaN, returns null here, and buildElement then
                // drops the node.
                float width = readFloat(strings[33], Float.NaN);
                if (Float.isNaN(width)) {
                    return null;
                } else {
                    return new LinearSymbol(source, width);
                }
            } else if (model instanceof SeismicViewModel) {
                float scale = readFloat(strings[29], Float.NaN);
                if (Float.isNaN(scale)) {
                    return null;
                } else {
                    return new ScaledModel(source, scale);
                }
            } else {
                return null;
            }
        }

        if (model instanceof ProjectedPointModel) {
            // This is the only lookup that passes SeismicLine.DEFAULT as an extra argument. A null
            // result still yields no shape.
            SeismicLine seismicLine = (SeismicLine) readReference(
                    strings[32], model.getProject().getSeismicLines(), SeismicLine.DEFAULT
            );

            return seismicLine == null ? null : new DndWrapper(seismicLine);
        }

        if (model instanceof DefaultLabelModel) {
            // Looks up the polyline among the project's polylines and wraps it in a SegmentHolder,
            // or returns null if it is not found.
            PolylineModel source = (PolylineModel) readReference(strings[30], model.getProject().getPolylines());

            return source == null ? null : new SegmentHolder(source);
        }

        return null;
    }

    // Strings shorter than two characters get their first character pre-masked with 107.
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();

        // Only arrays of exactly one character get this extra mask. It stacks with xorDecode's
        // index-0 key of 34, so that single character is XORed with both 107 and 34.
        if (chars.length == 1) {
            chars[0] ^= 107;
        }

        return chars;
    }

    /**
     * Rewrites the passed array in place, XORing each character with a key chosen by its index
     * modulo 5: 34, 29, 100, 105, then 107. For example, index 7 gives 7 % 5 = 2, so its key is
     * 100, and index 5 wraps back to 34. The result is interned, so equal keys share one String
     * instance.
     */
    private static String xorDecode(char[] chars) {
        String result = null;

        int length = chars.length;
        int i = 0;

        for (length = length; length > i; ++i) {
            char c = chars[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 107;
            }

            chars[i] = (char) (c ^ key);
        }

        result = new String(chars);
        result = result.intern();
        return result;
    }

    /**
     * Built during static initialization, before any loader method can run. Callers index it
     * directly from 0 to 35, so the entries must keep their positions.
     */
    private static String[] strings =
            new String[]{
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
}
