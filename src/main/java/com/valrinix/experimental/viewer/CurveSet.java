/*
 * Holds the shared state of a multi-well curve display: value nodes for flags, spacings, curve
 * kind and ranges, many of them reachable under several names, plus a weak map from each shown
 * curve model to its WellSelection. The constructor creates the nodes, registers its listeners and
 * posts a ChangeRunner to the event queue. syncWellSelections keeps the map in step with the wells
 * list, and updateSelections and refreshValueNames fill each selection's mnemonics and value
 * nodes. recalculate rebuilds the chart's datasets and the view range, and scheduleRefresh delays
 * a refresh through a single-shot Swing timer that fires formListener.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.earth.well.log.Well;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

public class CurveSet {
    /** Run-time switches the code reads; off unless set. */
    public static int breakFlag;
    public static int breakOnFirst;
    public static int debugCounter;
    public static int debugFlag;
    public static int loopGuard;
    public static int showAll;
    public static int skipChecks;

    /**
     * The same object as model. Supplies the curve models (models), the display mode that both
     * track settings bind their depth source to, and the distance unit the change handler watches.
     */
    public final com.valrinix.experimental.viewer.model.SeismicViewerModel viewerModel;
    /** The curve panel refreshed after a depth layer's values are remapped (ValueMappingFunction). */
    final ThicknessPanel curve = new ThicknessPanel(this);
    /** viewerModel, as the track panel (ViewerPanel) reads the session. */
    public final com.valrinix.experimental.viewer.model.SeismicViewerModel model;
    /**
     * recalculate rebuilds its datasets: for each well in order, its ProductTreeModel2, its chart
     * views, and a WellLinkDataset to the next well.
     */
    public final com.valrinix.viz.ChartModel chartModel;
    /**
     * The same node as quaternary and trackWidth. When true, refreshAll also calls
     * findNearestWell, updateViewRange widens the range by each well's offset, and every well
     * after the first shows axes.
     */
    public final com.valrinix.util.ValueNode fitFlag;
    /**
     * The same node as primary, depthUnit and levelValue; starts as null, and each change fires
     * refreshListener.
     */
    public final com.valrinix.util.ValueNode selectedSettings;
    /** Callers name enabledFlag also modeValue. */
    public final com.valrinix.util.ValueNode enabledFlag, modeValue;
    /** The presets whose curves the wells show while enabledFlag is on; callers name it also activeItems and wellFilter. */
    public final com.valrinix.util.ItemList2 wellSelections, activeItems, wellFilter;
    /**
     * The same node as seventh and legendVisible; starts as true, and is one of the change sources
     * of wells.
     */
    public final com.valrinix.util.ValueNode showFlag;
    /**
     * The same node as octonary, selection and surveySource.
     */
    public final com.valrinix.util.ValueNode markerValues;
    /**
     * A GatherDataSelector over markerValues; it is also a change source of wells.
     */
    public final com.valrinix.util.ObservableValue markerSelector;
    /** The align-on-marker switch and the marker property (ViewerPanel's check box and combo); WellSelection names them visible and selectionProperty. */
    public final com.valrinix.util.ValueNode layerSource = new com.valrinix.util.ValueNode(null, false), visible = layerSource;
    public final com.valrinix.util.ValueNode productSource = new com.valrinix.util.ValueNode(null, (Object) null), selectionProperty = productSource;
    public static final int GAP_SMALL = 5;
    public static final int GAP_LARGE = 20;
    /** The widths of the curve tracks and of the gaps linking wells; the panels name them also widthValue/firstWidth and heightValue/secondWidth. */
    public final com.valrinix.util.ValueNode rowSpacing, widthValue, firstWidth;
    public final com.valrinix.util.ValueNode columnSpacing, heightValue, secondWidth;
    /** Whether the tracks are collapsed to zero width; the panel names it also flagValue. */
    public final com.valrinix.util.ValueNode collapsed = com.valrinix.util.ValueNode.create("collapsed", false), flagValue = collapsed;
    /**
     * The same node as eighth, labelsVisible and primaryFlag; starts as true.
     */
    public final com.valrinix.util.ValueNode enabledState;
    /**
     * The constructor turns on its axis, grid and auto range and turns off its legend and overlay;
     * the secondary settings only get a visible axis. Both bind their depth source to the viewer's
     * display mode.
     */
    public final com.valrinix.viz.TrackSettings primarySettings;
    public final com.valrinix.viz.TrackSettings secondarySettings;
    /** The track settings each curve view of the wells follows; switched on, as the other chart datasets are. */
    public final com.valrinix.viz.ViewerSettings dataSource = new com.valrinix.viz.ViewerSettings("");
    { dataSource.enabled.setValueNotify(Boolean.TRUE); }
    /**
     * Keyed weakly by curve model. syncWellSelections adds entries and registers two listeners for
     * each; removeWellSelection removes an entry together with its listeners.
     */
    public final Map<com.valrinix.experimental.viewer.model.AbstractCurveModel, WellSelection> wellSelectionMap;
    /**
     * The selections in wells order as of the last recalculate; previousOf and nextOf walk it, and
     * recalculate replaces it while holding its lock.
     */
    public final com.valrinix.util.ItemList2 selectionList;
    /**
     * A LayerItemsSource over the viewer's models, showFlag and markerSelector. Its value is read
     * as a List of AbstractCurveModel.
     */
    public final com.valrinix.util.Thunk wells;
    /** wells (the curve models shown), as the remove-marker action reads them. */
    public final com.valrinix.util.Thunk items;
    /**
     * The same node as kinds and scaleMode; starts at MDKB. It selects the range pair in nodeMap
     * and the depth conversion used by recalculate.
     */
    public final com.valrinix.util.ValueNode curveKind, kind;
    /**
     * A synchronized HashMap, also named curveRanges; valuePairFor fills it on demand.
     */
    public final Map<CurveKind, ValuePair> nodeMap;
    /**
     * A VolumeAttributeNode over curveKind, also named curveFilter; updateViewRange writes the
     * displayed range here.
     */
    public final com.valrinix.util.ObservableValue viewRangeNode;
    /**
     * viewRangeNode mapped through a ScaleFunction2.
     */
    public final com.valrinix.util.ValueSource rangeWrapper;
    /**
     * A ProductResultMapper over curveKind, read and written by getViewRange and setViewRange.
     */
    public final com.valrinix.util.ObservableValue resultMapper;
    public final com.valrinix.util.ValueNode maxCount;
    public final com.valrinix.util.DependencySet dependencies;
    /** The track panel's names: the model whose line picks the wells (surveySource, markerValues), the align-on-marker switch
     * and marker (primaryFlag, levelValue: enabledState, selectedSettings), the chart model whose datasets get tracks
     * (wellRegistry), the depth range the tracks show (curveFilter, viewRangeNode) and how the tracks print it (formatter). */
    public final com.valrinix.util.ValueNode surveySource, primaryFlag, levelValue;
    public final com.valrinix.viz.ChartModel wellRegistry;
    public final com.valrinix.util.ObservableValue curveFilter;
    public final fj.F formatter;
    /**
     * Volatile, so a write on one thread is seen on others; it is false when the constructor ends.
     */
    volatile boolean initialized;
    private final ChangeListener changeHandler;
    private final ChangeListener wellListener;
    private final ChangeListener flagListener;
    private final ChangeListener refreshListener;
    private final ChangeListener syncListener;
    protected ActionListener formListener;
    /**
     * Null until scheduleRefresh first creates it.
     */
    protected Timer refreshTimer;
    public final Action resetAction;
    // Compared with the stored range of a curve kind to decide whether the view range is refreshed.
    private static final com.valrinix.util.Range2 DEFAULT_RANGE;
    /**
     * Twelve entries, filled when the class loads. Entries 0 to 10 name the nodes and settings
     * built in the constructor, and entry 11 is the message for an unknown curve kind.
     */
    private static String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static {
        // A sentinel that recalculate compares, using equals, with the range stored first for the
        // current curve kind.
        DEFAULT_RANGE = new com.valrinix.util.Range2(0.00123345, 10000.00123345);
    }

    /**
     * Casts the mapper's value, so anything other than a Range2 there throws ClassCastException.
     */
    public com.valrinix.util.Range2 getViewRange() {
        return (com.valrinix.util.Range2) this.resultMapper.getValue();
    }

    public void setViewRange(final com.valrinix.util.Range2 range) {
        this.resultMapper.setValueNotify(range);
    }

    /**
     * Walks neighbouring pairs and returns the entry before the one whose model is this exact
     * object (==). For selections [A, B, C], passing C's model stops at i = 1 and returns B. It
     * returns null for the first well, for an unknown well, or when there are fewer than two
     * entries.
     */
    public WellSelection previousOf(final com.valrinix.experimental.viewer.model.AbstractCurveModel well) {
        for (int i = 0; i < this.selectionList.count() - 1; ++i) {
            if (((WellSelection) this.selectionList.getAt(i + 1)).model == well) {
                return (WellSelection) this.selectionList.getAt(i);
            }
        }
        return null;
    }

    /**
     * The mirror of previousOf: for [A, B, C], passing A's model returns B. It returns null for
     * the last well, for an unknown well, or when there are fewer than two entries.
     */
    public WellSelection nextOf(final com.valrinix.experimental.viewer.model.AbstractCurveModel well) {
        for (int i = 0; i < this.selectionList.count() - 1; ++i) {
            if (((WellSelection) this.selectionList.getAt(i)).model == well) {
                return (WellSelection) this.selectionList.getAt(i + 1);
            }
        }
        return null;
    }

    /**
     * The settings under the names the view-settings reader gives them: primary the marker the wells are
     * flattened on (selectedSettings), secondary/tertiary the row and column spacing, quaternary/septenary/
     * seventh/eighth the flags fitFlag/enabledFlag/showFlag/enabledState, octonary the model whose markers
     * are shown (markerValues), kinds the curve kind, group the preset list (wellSelections).
     */
    public final com.valrinix.util.ValueNode primary, secondary, tertiary, quaternary, septenary, seventh, eighth, octonary, kinds;
    public final com.valrinix.util.ItemList2 group;
    /** The same as the session writer (ProjectSaver) names them; curveRanges the ranges by curve kind (nodeMap). */
    public final com.valrinix.util.ValueNode minimum, maximum, trackWidth, gridVisible, selection, scaleMode, legendVisible,
            labelsVisible, depthUnit;
    public final com.valrinix.util.ItemList2 curves;
    public final Map<CurveKind, ValuePair> curveRanges;

    public ValuePair find(final CurveKind kind) {
        return valuePairFor(kind);
    }

    /**
     * Creates and stores an empty ValuePair the first time a kind is asked for, so it never
     * returns null.
     */
    public ValuePair valuePairFor(final CurveKind kind) {
        ValuePair pair = this.nodeMap.get(kind);
        if (pair == null) {
            this.nodeMap.put(kind, pair = new ValuePair());
        }
        return pair;
    }

    public static double convert(final double depth, final CurveKind kind, final com.valrinix.earth.well.WellBase well) {
        return valueFor(depth, kind, well);
    }

    /**
     * Maps the kind through EnumOrdinalMap: case 1 returns the depth unchanged, case 2 the
     * trajectory's vertical depth, and case 3 its subsea depth. Cases 2 and 3 give NaN for a well
     * with no trajectory, and any other case throws. Each result is narrowed to float first, so a
     * depth of 1234.56789 comes back as about 1234.5679.
     */
    public static double valueFor(final double depth, final CurveKind kind, final com.valrinix.earth.well.WellBase well) {
        switch (EnumOrdinalMap.ordinalMap[kind.ordinal()]) {
            case 1: {
                return (float) depth;
            }
            case 2: {
                if (well.trajectory == null) {
                    return Double.NaN;
                }
                return (float) well.trajectory.verticalDepth(depth);
            }
            case 3: {
                if (well.trajectory == null) {
                    return Double.NaN;
                }
                return (float) well.trajectory.subseaDepth(depth);
            }
            default: {
                throw new RuntimeException(CurveSet.encodedStrings[11]);
            }
        }
    }

    /**
     * The order of steps matters. Nodes are created first, then viewerModel is assigned, then
     * wells is built, because it reads viewerModel.models. Listeners are created before they are
     * registered, and the ChangeRunner is posted last, so the first update runs on the event
     * thread after construction.
     */
    public CurveSet(final com.valrinix.experimental.viewer.model.SeismicViewerModel model) {
        this.chartModel = new com.valrinix.viz.ChartModel();
        // Starts false; the same node is also stored under quaternary and trackWidth.
        this.fitFlag = this.quaternary = this.trackWidth = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[1], false);
        this.selectedSettings = this.primary = this.depthUnit = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[8], (SettingsModel) null);
        this.enabledFlag = this.modeValue = this.septenary = this.gridVisible = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[3], false);
        // A single ItemList2 stored under five names.
        this.wellSelections = this.activeItems = this.wellFilter = this.group = this.curves = new com.valrinix.util.ItemList2();
        this.showFlag = this.seventh = this.legendVisible = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[9], true);
        this.markerValues = this.octonary = this.selection = new com.valrinix.util.ValueNode(CurveSet.encodedStrings[4]);
        this.markerSelector = new GatherDataSelector(this, this.markerValues);
        // Row and column spacing both start at 20.
        this.rowSpacing = this.widthValue = this.firstWidth = this.secondary = this.minimum = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[10], 20);
        this.columnSpacing = this.heightValue = this.secondWidth = this.tertiary = this.maximum = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[2], 20);
        this.enabledState = this.eighth = this.labelsVisible = com.valrinix.util.ValueNode.create(CurveSet.encodedStrings[0], true);
        this.primarySettings = new com.valrinix.viz.TrackSettings(CurveSet.encodedStrings[7]);
        this.secondarySettings = new com.valrinix.viz.TrackSettings("");
        this.wellSelectionMap = new WeakHashMap<com.valrinix.experimental.viewer.model.AbstractCurveModel, WellSelection>();
        this.selectionList = new com.valrinix.util.ItemList2();
        // A single node stored under four names, starting at CurveKind.MDKB.
        this.kind = this.curveKind = this.kinds = this.scaleMode = new com.valrinix.util.ValueNode(CurveSet.encodedStrings[5], CurveKind.MDKB);
        this.nodeMap = this.curveRanges = Collections.synchronizedMap(new HashMap<CurveKind, ValuePair>());
        this.viewRangeNode = new VolumeAttributeNode(this, this.curveKind);
        this.curveFilter = this.viewRangeNode;
        // A null range gives an empty string. Otherwise it gives the curve kind's text and the
        // range with one decimal, for example " 100.0 - 2500.0" after the kind for a range of 100
        // to 2500.
        this.formatter = r -> r == null ? "" : String.format("%s %.1f - %.1f", this.curveKind.getValue(),
                ((com.valrinix.util.Range2) r).getMin(), ((com.valrinix.util.Range2) r).getMax());
        this.surveySource = this.markerValues;
        this.primaryFlag = this.enabledState;
        this.levelValue = this.selectedSettings;
        this.wellRegistry = this.chartModel;
        this.rangeWrapper = this.viewRangeNode.map(new ScaleFunction2(this));
        this.resultMapper = new ProductResultMapper(this, this.curveKind);
        // An int node starting at 10.
        this.maxCount = com.valrinix.util.ValueNode.ofInt(10);
        this.dependencies = new com.valrinix.util.DependencySet(new com.valrinix.util.ChangeSource[0]);
        this.initialized = false;
        this.changeHandler = new UpdateListener(this);
        this.wellListener = new CurveSetChangeListener(this);
        this.flagListener = new SyncStateListener(this);
        this.refreshListener = new RefreshListener6(this);
        this.syncListener = new SynchronizedChangeListener(this);
        this.formListener = new FormActionListener(this);
        this.refreshTimer = null;
        this.resetAction = new ResetAction2(this, CurveSet.encodedStrings[6]);
        this.viewerModel = this.model = model;
        this.chartModel.enabled.setValueNotify(true);
        this.wells = new LayerItemsSource(this, new com.valrinix.util.ChangeSource[] { this.viewerModel.models, this.showFlag, this.markerSelector });
        this.items = this.wells;
        this.primarySettings.axisVisible.setValueNotify(true);
        this.primarySettings.gridVisible.setValueNotify(true);
        this.primarySettings.legendVisible.setValueNotify(false);
        this.primarySettings.overlay.setValueNotify(false);
        this.primarySettings.autoRange.setValueNotify(true);
        this.primarySettings.depthSource.bindTo(this.viewerModel.displayMode);
        this.secondarySettings.axisVisible.setValueNotify(true);
        this.secondarySettings.depthSource.bindTo(this.viewerModel.displayMode);
        // Any change to the wells, the curve kind or the distance unit reaches changeHandler.
        com.valrinix.util.ui.components.ComponentListeners.addChangeListeners(this.changeHandler, new com.valrinix.util.Observable2[] { this.wells, this.curveKind, this.viewerModel.distanceUnit });
        this.fitFlag.addListener(this.flagListener);
        this.selectedSettings.addListener(this.refreshListener);
        this.layerSource.addListener(this.refreshListener);
        this.productSource.addListener(this.refreshListener);
        // Changing the preset switch or the preset list fires syncListener; syncWellSelections
        // also attaches that listener to each well's curve set.
        this.enabledFlag.addListener(this.syncListener);
        this.wellSelections.addListener(this.syncListener);
        EventQueue.invokeLater(new ChangeRunner(this));
    }

    /**
     * Pads with nulls or trims from the end, and returns whether the size differed. Going from 1
     * to 3 adds two nulls; going from 5 to 3 removes index 3 twice.
     */
    boolean resizeList(final ArrayList<?> list, final int newSize) {
        final boolean changed = list.size() != newSize;
        while (list.size() < newSize) {
            list.add(null);
        }
        while (list.size() > newSize) {
            list.remove(newSize);
        }
        return changed;
    }

    /**
     * Does the same as resizeList, but for an ItemList2.
     */
    boolean resizeItems(final com.valrinix.util.ItemList2 list, final int newSize) {
        final boolean changed = list.count() != newSize;
        while (list.count() < newSize) {
            list.addItem(null);
        }
        while (list.count() > newSize) {
            list.removeAt(newSize);
        }
        return changed;
    }

    /**
     * Returns false for null or for a well with no entry. Otherwise it removes the entry, detaches
     * wellListener from its marker set and syncListener from the well's curve set, and returns
     * true.
     */
    boolean removeWellSelection(final com.valrinix.experimental.viewer.model.AbstractCurveModel well) {
        if (well == null) {
            return false;
        }
        final WellSelection selection = this.wellSelectionMap.remove(well);
        if (selection != null) {
            selection.markerSet.removeChangeListener(this.wellListener);
            well.getWell().curveSet.notifier.removeChangeListener(this.syncListener);
            return true;
        }
        return false;
    }

    /**
     * Fills each selection's markerSet. With enabledFlag off, it holds only the model's own
     * mnemonic; with it on, it holds one slot per preset, in preset order.
     */
    protected void updateSelections() {
        final boolean update = (Boolean) this.enabledFlag.getValue();
        if (!update) {
            // Without presets each well shows only its selected curve.
            for (final WellSelection selection : this.wellSelectionMap.values()) {
                final com.valrinix.earth.well.identifiers.Mnemonic mnemonic = (com.valrinix.earth.well.identifiers.Mnemonic) selection.model.identifierProperty.getValue();
                // The set is rewritten only when it is not already exactly that mnemonic.
                if (selection.markerSet.count() != 1 || selection.markerSet.getAt(0) != mnemonic) {
                    selection.markerSet.clearAll();
                    selection.markerSet.addItem(mnemonic);
                }
            }
        }
        else {
            // One entry per preset: the first curve assigned to it, or null when the well has none.
            for (final WellSelection selection : this.wellSelectionMap.values()) {
                final ArrayList<com.valrinix.earth.well.identifiers.Mnemonic> newValues = new ArrayList<com.valrinix.earth.well.identifiers.Mnemonic>();
                // For presets [P1, P2] and a well whose only curve tagged P2 is GR, newValues
                // becomes [null, GR]; the first matching curve wins.
                for (final com.valrinix.experimental.NamedRegistryItem preset : (List<com.valrinix.experimental.NamedRegistryItem>) this.wellSelections.getItems()) {
                    boolean added = false;
                    for (final com.valrinix.earth.well.identifiers.Mnemonic mnemonic2 : (List<com.valrinix.earth.well.identifiers.Mnemonic>) selection.model.getWell().curveSet.notifier.getMnemonics()) {
                        final com.valrinix.earth.well.curve.CurveSeries info = selection.model.getWell().curveSet.findCurve(mnemonic2);
                        if (info != null && info.valueProperty.getValue() != null
                                && ((com.valrinix.experimental.NamedRegistryItem) info.valueProperty.getValue()).equals(preset)) {
                            newValues.add(mnemonic2);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        newValues.add(null);
                    }
                }
                // Entries are compared by identity, and replaceAll runs only when the length or
                // some entry differs.
                boolean same = selection.markerSet.count() == newValues.size();
                if (same) {
                    for (int i = 0; i < newValues.size(); ++i) {
                        if (selection.markerSet.getAt(i) != newValues.get(i)) {
                            same = false;
                            break;
                        }
                    }
                }
                if (!same) {
                    selection.markerSet.replaceAll(newValues);
                }
            }
        }
    }

    /**
     * Drops the entries of models no longer in wells, then adds an entry, with both listeners, for
     * each new model. It returns true only when it added an entry; removals alone return false.
     */
    protected boolean syncWellSelections() {
        boolean updated = false;
        final List<com.valrinix.experimental.viewer.model.AbstractCurveModel> wells = (List<com.valrinix.experimental.viewer.model.AbstractCurveModel>) this.wells.getValue();
        final ArrayList<com.valrinix.experimental.viewer.model.AbstractCurveModel> keys = new ArrayList<com.valrinix.experimental.viewer.model.AbstractCurveModel>();
        // The keys are copied first, because removing entries while iterating the map's key set
        // directly would fail.
        keys.addAll(this.wellSelectionMap.keySet());
        for (final com.valrinix.experimental.viewer.model.AbstractCurveModel key : keys) {
            if (!wells.contains(key)) {
                this.removeWellSelection(key);
            }
        }
        for (final com.valrinix.experimental.viewer.model.AbstractCurveModel well : wells) {
            WellSelection selection = this.wellSelectionMap.get(well);
            if (selection == null) {
                selection = new WellSelection(this, well);
                selection.markerSet.addListener(this.wellListener);
                well.getWell().curveSet.notifier.addListener(this.syncListener);
                this.wellSelectionMap.put(well, selection);
                updated = true;
            }
        }
        return updated;
    }

    /**
     * For each shown well, sizes markerList and wellList to the count of its markerSet. It then
     * fills every slot of markerList with a ValueNode set to the well's curve for that mnemonic,
     * creating the node if the slot is null. It returns true when either list changed size. Each
     * shown well must already have a selection, so syncWellSelections has to run first.
     */
    public boolean refreshValueNames() {
        boolean updated = false;
        for (final com.valrinix.experimental.viewer.model.AbstractCurveModel w : (List<com.valrinix.experimental.viewer.model.AbstractCurveModel>) this.wells.getValue()) {
            final WellSelection selection = this.wellSelectionMap.get(w);
            assert selection != null;
            final int c = selection.markerSet.count();
            if (this.resizeList(selection.markerList, c)) {
                updated = true;
            }
            if (this.resizeList(selection.wellList, c)) {
                updated = true;
            }
            for (int i = 0; i < c; ++i) {
                com.valrinix.util.ValueNode value = (com.valrinix.util.ValueNode) selection.markerList.get(i);
                if (value == null) {
                    value = new com.valrinix.util.ValueNode();
                    selection.markerList.set(i, value);
                }
                value.setValueNotify(w.getWell().getCurve((com.valrinix.earth.well.identifiers.Mnemonic) selection.markerSet.getAt(i)));
            }
        }
        return updated;
    }

    /**
     * Every call restarts a single-shot 500 ms timer, so calls at 0, 200 and 400 ms produce one
     * formListener call, at about 900 ms.
     */
    protected void scheduleRefresh() {
        if (this.refreshTimer == null) {
            (this.refreshTimer = new Timer(500, this.formListener)).setCoalesce(true);
            this.refreshTimer.setRepeats(false);
        }
        this.refreshTimer.restart();
    }

    /**
     * Stops any pending timer first, so a queued refresh does not fire again right after this
     * rebuild.
     */
    protected void recalculate() {
        if (this.refreshTimer != null) {
            this.refreshTimer.stop();
        }
        final CurveKind kind = (CurveKind) this.curveKind.getValue();
        // The datasets are cleared and then rebuilt in wells order further down.
        this.chartModel.source.clearAll();
        double lo = Double.POSITIVE_INFINITY;
        double hi = Double.NEGATIVE_INFINITY;
        final ArrayList<WellSelection> selections = new ArrayList<WellSelection>();
        for (final com.valrinix.experimental.viewer.model.AbstractCurveModel w : (List<com.valrinix.experimental.viewer.model.AbstractCurveModel>) this.wells.getValue()) {
            final WellSelection selection = this.wellSelectionMap.get(w);
            assert selection != null;
            // Only the first getMarkerIndex() slots get chart views, and each of those slots must
            // already hold a value node.
            for (int i = 0; i < selection.getMarkerIndex(); ++i) {
                final com.valrinix.util.ValueWrapper valueHolder = (com.valrinix.util.ValueWrapper) selection.markerList.get(i);
                assert valueHolder != null;
                final CurveChartView view = (CurveChartView) selection.wellList.get(i);
                CurveChartView chartView;
                // Views are created on first use and kept in wellList, so later rebuilds reuse
                // them.
                if (view == null) {
                    selection.wellList.set(i, chartView = new CurveChartView(this, selection, valueHolder));
                }
                else {
                    chartView = view;
                }
                assert chartView.valueSource == valueHolder;
                // The first view of a well draws its own track, and the others are overlaid on it.
                if (i == 0) {
                    chartView.chart.overlay.setValueNotify(false);
                }
                else {
                    chartView.chart.overlay.setValueNotify(true);
                }
                // The combined range grows over every view's range for the kind: views covering
                // 100–900 and 50–700 give 50–900.
                final com.valrinix.util.Range2 r = chartView.sampleFor(kind);
                if (r != null) {
                    lo = Math.min(r.getMin(), lo);
                    hi = Math.max(r.getMax(), hi);
                }
            }
            if (selection.selectedWell == null) {
                selection.selectedWell = new ProductTreeModel2(this, selection.depthValue);
            }
            selections.add(selection);
        }
        // When no view had a range, the range falls back to 0–5000.
        if (lo == Double.POSITIVE_INFINITY || hi == Double.NEGATIVE_INFINITY) {
            lo = 0.0;
            hi = 5000.0;
        }
        final com.valrinix.util.Range2 range = new com.valrinix.util.Range2(lo, hi);
        // Computed before setViewRange, so it reflects the range stored for this kind before the
        // call.
        final boolean reset = ((com.valrinix.util.Range2) this.valuePairFor(kind).first.getValue()).equals(CurveSet.DEFAULT_RANGE);
        this.setViewRange(range);
        for (int i = 0; i < selections.size(); ++i) {
            final WellSelection selection = selections.get(i);
            // The first well's axes are reset and then forced on; the other wells show axes only
            // when fitFlag is true.
            if (i == 0) {
                selection.selectedWell.nameState.showAxes.reset();
                selection.selectedWell.nameState.showAxes.setValueNotify(true);
            }
            else {
                selection.selectedWell.nameState.showAxes.setValueNotify(this.fitFlag.getValue());
            }
            this.chartModel.source.addItem(selection.selectedWell);
            this.chartModel.source.appendAll(selection.wellList);
            // Every well except the last gets a link dataset to the next well; the last well's
            // link is cleared.
            if (i < selections.size() - 1) {
                selection.selectedWellName = new WellLinkDataset(this, selection, selections.get(i + 1));
                this.chartModel.source.addItem(selection.selectedWellName);
            }
            else {
                selection.selectedWellName = null;
            }
        }
        // Clearing and refilling happen under the list's lock, so code that locks selectionList
        // never sees it empty in between.
        synchronized (this.selectionList) {
            this.selectionList.clearAll();
            this.selectionList.replaceAll(selections);
        }
        this.refreshAll();
        // The view range is widened only when the stored range for this kind was still the
        // sentinel.
        if (reset) {
            this.updateViewRange();
        }
    }

    /**
     * Updates every selection first. Only after that, and only when fitFlag is true, does it run
     * findNearestWell on each.
     */
    void refreshAll() {
        for (final WellSelection select : (Iterable<WellSelection>) this.selectionList) {
            select.updateSelection();
        }
        if ((Boolean) this.fitFlag.getValue()) {
            for (final WellSelection select : (Iterable<WellSelection>) this.selectionList) {
                select.findNearestWell();
            }
        }
    }

    /**
     * With fitFlag off, copies the mapper's range unchanged. With it on, widens the range by each
     * offset: for 1000–2000 with offsets −150 and +300 the result is 850–2300. Only entries that
     * have a currentWell count, and the whole map is scanned, not just selectionList.
     */
    public void updateViewRange() {
        final boolean follow = (Boolean) this.fitFlag.getValue();
        final com.valrinix.util.Range2 orig = this.getViewRange();
        if (!follow) {
            this.viewRangeNode.setValueNotify(orig);
            return;
        }
        double lo = orig.getMin();
        double hi = orig.getMax();
        double flo = lo;
        double fhi = hi;
        // Widen the range so that every shifted well stays visible.
        for (final WellSelection select : this.wellSelectionMap.values()) {
            if (select.currentWell != null) {
                // depthValue must hold a Double here.
                final double offset = (Double) select.depthValue.getValue();
                flo = Math.min(flo, lo + offset);
                fhi = Math.max(fhi, hi + offset);
            }
        }
        final com.valrinix.util.Range2 fit = new com.valrinix.util.Range2(flo, fhi);
        this.viewRangeNode.setValueNotify(fit);
    }

    /**
     * Returns the models of all groups that lie within hitRadius of the polyline, ordered along
     * it. A null location gives an empty list.
     */
    ArrayList findMarkersNear(final com.valrinix.experimental.viewer.model.PolylineModel location) {
        if (location == null) {
            return new ArrayList();
        }
        final ArrayList<PositionHolder> nearList = new ArrayList<PositionHolder>();
        final Rectangle2D rr = location.getPolyline().getBounds();
        final Iterator iterator = this.viewerModel.models.iterator();
        while (iterator.hasNext()) {
            final com.valrinix.experimental.viewer.model.BaseViewerModel group = (com.valrinix.experimental.viewer.model.BaseViewerModel) iterator.next();
            for (final com.valrinix.experimental.viewer.model.AbstractCurveModel well : (Iterable<com.valrinix.experimental.viewer.model.AbstractCurveModel>) group.getCache()) {
                final Rectangle2D r = well.getWell().getBounds();
                final double radius = com.valrinix.experimental.viewer.model.AbstractCurveModel.hitRadius;
                // A cheap test comes first: the well's bounds, grown by the radius on each side,
                // must meet the polyline's bounds. Only then is the exact distance to the origin
                // checked.
                final Rectangle2D hr = new Rectangle2D.Double(r.getX() - radius, r.getY() - radius, r.getWidth() + 2.0 * radius, r.getHeight() + 2.0 * radius);
                if (!hr.intersects(rr)
                        || location.getPolyline().distanceTo(well.getWell().getOrigin()) > radius) {
                    continue;
                }
                nearList.add(new PositionHolder(this, well));
            }
        }
        // Order the wells by their position along the section path.
        for (final PositionHolder holder : nearList) {
            final Point2D pt = holder.model.getWell().getOrigin();
            final com.valrinix.util.math.Vector2D pnorm = new com.valrinix.util.math.Vector2D(new double[] { pt.getX(), pt.getY() });
            double bestpos = 0.0;
            double bestdist = Double.POSITIVE_INFINITY;
            int i = 0;
            // The position is the index of the nearest segment plus the projection parameter on
            // it, so index 2 at parameter 0.4 gives 2.4. On a tie the earlier segment is kept.
            for (final com.valrinix.util.math.Segment s : (List<com.valrinix.util.math.Segment>) location.getPolyline().getSegments()) {
                final double d = s.distanceToPoint(pnorm);
                if (d < bestdist) {
                    bestpos = i + s.projectParam(pnorm);
                    bestdist = d;
                }
                ++i;
            }
            holder.value = bestpos;
        }
        Collections.sort(nearList, new PositionComparator(this));
        final ArrayList<com.valrinix.experimental.viewer.model.AbstractCurveModel> list = new ArrayList<com.valrinix.experimental.viewer.model.AbstractCurveModel>();
        for (int j = 0; j < nearList.size(); ++j) {
            list.add(nearList.get(j).model);
        }
        return list;
    }

    static com.valrinix.util.Range2 getDefaultRange() {
        return CurveSet.DEFAULT_RANGE;
    }

    static ChangeListener getChangeListener(final CurveSet curveSet) {
        return curveSet.changeHandler;
    }

    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A longer array is handed to decodeString unchanged.
            chars[0] ^= 0x74;
        }
        return chars;
    }

    private static String decodeString(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the index modulo 5: index 0 uses 53, and index 8 uses 63.
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one instance.
        return new String(chars).intern();
    }
}
