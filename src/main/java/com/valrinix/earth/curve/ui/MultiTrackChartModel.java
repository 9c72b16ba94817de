/*
 * Holds the state of a multi-track log chart: an ordered, synchronized list of TrackModel tracks
 * plus shared display settings (unit and label, depth range, axis locations, track width,
 * inversion, legend and visibility) that each track reads through setViewSettings. Changes reach
 * observers through an AsyncCommandQueue: structural changes send a CurveVisitor, style changes a
 * CurveToggleAction. Vertical markers are kept as ChartEntry records and replayed onto tracks
 * whenever tracks are inserted, colors change or a curve is removed. Saved track mementos and
 * templates let rebindCurves rebuild the tracks against a Well, matching curves by mnemonic.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.template.TargetTemplateDefinition;
import com.valrinix.template.TrackTemplateDefinition;
import com.valrinix.template.TrackTemplateDefinitionMemento;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.AsyncCommandQueue;
import com.valrinix.util.ListenerSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValueSource;
import com.valrinix.util.Visitable;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.LookupMode;
import com.valrinix.workflow.ProcessLister;
import com.valrinix.workflow.WorkflowException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.lang.ObjectUtils;
import org.jfree.chart.axis.AxisLocation;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class MultiTrackChartModel implements CurveSelectionListener, ListenerSource, QuantityChangeListener, MementoProvider {
    /**
     * Synchronized wrapper, so single add, remove and clear calls are atomic. Iteration needs the
     * list's own lock, which clearTracks, resetTracks and removeTracks take.
     */
    private java.util.List tracks = Collections.synchronizedList(new ArrayList());
    private AxisLocation topAxisLocation = AxisLocation.BOTTOM_OR_LEFT;
    private boolean inverted;
    private Quantity startDepth = null;
    private AxisLocation axisLocation = AxisLocation.BOTTOM_OR_LEFT;
    private int trackWidth = 160;
    
    /**
     * Label table built once at class load by decodeString. Index 2 prefixes length units, 1
     * prefixes time units, 3 names the default view's root node, and 0 starts toString.
     */
    static private String[] texts = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};
    private String unitLabel;
    private boolean legendVisible = true;
    private Quantity endDepth = null;
    private Unit unit;
    private final java.util.List extensions = new ArrayList();
    /**
     * Delivers change notifications to registered CurveItemListener observers. The object passed
     * to notifyObservers is what observers receive and tells them which kind of change happened.
     */
    protected final AsyncCommandQueue eventSupport = new AsyncCommandQueue();
    private boolean visible = true;
    private PlotMode depthMode = PlotMode.TIMEDEPTH_TOP_TO_BOTTOM;
    private CurveWorkflowPanel view;
    private boolean suspended = false;
    /**
     * Shared notification payloads that are reused on every call: structureListener for track list
     * changes, styleListener for display setting changes. reverseStyleListener is built with the
     * flag true and sent only by notifyReverseChanged.
     */
    private final CurveVisitor structureListener = new CurveVisitor(this);
    private final CurveToggleAction styleListener = new CurveToggleAction(this);
    private final CurveToggleAction reverseStyleListener = new CurveToggleAction(this, true);
    /**
     * When non-null, rebindCurves rebuilds the tracks from these mementos instead of rebinding the
     * current tracks.
     */
    private ArrayList trackSettings;//list of MTCTrackModelSettingsMemento
    /**
     * Markers are chart-wide. Each entry is drawn on every track, and this list is the only source
     * used to redraw them after annotations are cleared.
     */
    private java.util.List curveEntries = new ArrayList();//list of ChartEntry
    /**
     * Used only when its size equals trackSettings' size. Entry i then becomes the template of
     * track i.
     */
    private java.util.List trackTemplates;//list of TrackTemplateDefinitionMemento
    private boolean autoScale = true;
    private ValueSource settingsSource;
    
    public MultiTrackChartModel() {
    }
    
    /**
     * Adds the tracks first, which fires a structure change, then derives unitLabel from unit.
     */
    public MultiTrackChartModel(final Unit unit, final boolean inverted, final TrackModel[] items) {
        this.unit = unit;
        this.inverted = inverted;
        addTracks(items);
        updateUnitLabel();
    }
    
    /**
     * Same as the three-argument form, with inverted set to true.
     */
    public MultiTrackChartModel(final Unit unit, final TrackModel[] items) {
        this(unit, true, items);
    }

    /**
     * Builds unitLabel as a dimension prefix, a space and the unit's text. Length units get
     * texts[2], time units texts[1] and anything else no prefix. For example, a unit compatible
     * with SI.METER gives texts[2] + " " + unit.toString(), while a null unit gives an empty label
     * with no space.
     */
    private void updateUnitLabel() {
        final int sk = ScaleSettings.sentinel;
        if (unit == null) {
            unitLabel = "";
            return;
        }
        boolean labelled = false;
        if (unit.isCompatible(SI.METER)) {
            unitLabel = texts[2];
            // The length case counts as labelled only when the sentinel is zero. Otherwise the
            // time check below still runs.
            labelled = sk == 0;
        }
        if (!labelled) {
            if (unit.isCompatible(SI.SECOND)) {
                unitLabel = texts[1];
                if (sk != 0) {
                    unitLabel = "";
                }
            } else {
                unitLabel = "";
            }
        }
        // The space is added even when the prefix is empty, so a unit with no known dimension
        // gives " " + unit.toString().
        unitLabel = unitLabel + " " + unit.toString();
    }
    /**
     * Records a marker and draws it as a vertical line on each current track. Tracks added later
     * receive it from insertTracks. The int parameter named unit is stored as the entry's index
     * and passed as addVerticalLine's second argument.
     */
    public void addCurve(final String name, final double value, final int unit, final Color color) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        self.curveEntries.add(new ChartEntry(self, name, value, unit, color));
        final java.util.List trackList = self.tracks;
        Iterator trackIterator = trackList.iterator();
        while (true) {
            if (!trackIterator.hasNext()) {
                break;
            }
            final TrackModel horizon = (TrackModel)trackIterator.next();
            horizon.addVerticalLine(value, unit, color);
            if (sk == 0) {
                continue;
            }
            break;
        }
        // Sends a structure change, not a style change, even though only markers changed.
        self.notifyChanged();
    }
    /**
     * Removes every marker: the entry list is emptied and each track's annotations are cleared,
     * then a structure change is sent.
     */
    public void clearCurves() {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        self.curveEntries.clear();
        final java.util.List trackList = self.tracks;
        Iterator trackIterator = trackList.iterator();
        while (true) {
            if (!trackIterator.hasNext()) {
                break;
            }
            final TrackModel horizon = (TrackModel)trackIterator.next();
            horizon.clearAnnotations();
            if (sk == 0) {
                continue;
            }
            break;
        }
        self.notifyChanged();
    }
    /**
     * Recolors every entry whose name equals name. ObjectUtils.equals makes null names match each
     * other, and duplicate names all change. Then it redraws every track's markers by clearing its
     * annotations and re-adding each entry's line, rather than updating lines in place.
     */
    public void setCurveColor(final String name, final Color color) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        Iterator entryIterator = self.curveEntries.iterator();
        while (true) {
            if (!entryIterator.hasNext()) {
                break;
            }
            final ChartEntry e = (ChartEntry)entryIterator.next();
            if (ObjectUtils.equals(e.name, name)) {
                e.color = color;
            }
            // A nonzero ScaleSettings.sentinel ends this loop, and the ones below, after their
            // first element. With zero, every element is visited.
            if (sk == 0) {
                continue;
            }
            break;
        }
        final java.util.List trackList = self.tracks;
        Iterator trackIterator = trackList.iterator();
        while (true) {
            if (!trackIterator.hasNext()) {
                break;
            }
            final TrackModel t = (TrackModel)trackIterator.next();
            t.clearAnnotations();
            final Iterator lineIterator = self.curveEntries.iterator();
            while (lineIterator.hasNext()) {
                final ChartEntry e = (ChartEntry)lineIterator.next();
                t.addVerticalLine(e.value, e.index, e.color);
                if (sk != 0) {
                    break;
                }
            }
            if (sk == 0) {
                continue;
            }
            break;
        }
        self.notifyChanged();
    }
    /**
     * Unlike most setters, this always notifies, even if the unit is unchanged, and it sends a
     * structure change instead of a style change.
     */
    public void setUnit(final Unit unit) {
        final MultiTrackChartModel self = this;
        self.unit = unit;
        self.updateUnitLabel();
        self.notifyChanged();
    }
    /**
     * Keeps the given list itself, not a copy. A non-null value switches rebindCurves to
     * rebuilding from mementos.
     */
    public void setTrackSettings(final ArrayList trackSettings) {
        this.trackSettings = trackSettings;
    }
    public ArrayList getTrackSettings() {
        return trackSettings;
    }
    /**
     * Reconnects the chart's curves to the given well. Without saved settings it rebinds the
     * existing tracks through rebindCurvesFrom. Otherwise it builds a fresh TrackModel from each
     * MTCTrackModelSettingsMemento and binds each curve item to the well's curve with the same
     * mnemonic. Items whose mnemonic the well lacks stay in the track unbound.
     */
    public void rebindCurves(final Well well) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        if (self.trackSettings == null) {
            self.rebindCurvesFrom(well, self.getTracks());
            return;
        }
        // The old tracks leave the list before rebuilding. replaceTracks below installs the
        // rebuilt ones and sends a single structure change.
        self.tracks.clear();
        final ArrayList trackSettings = self.trackSettings;
        final java.util.List rebuilt = new ArrayList();
        int trackIndex = 0;
        while (true) {
            if (trackIndex >= trackSettings.size()) {
                break;
            }
            final TrackModel ms = ((MTCTrackModelSettingsMemento)trackSettings.get(trackIndex)).buildOriginator();
            // Templates are applied only when there is exactly one per saved track, matched by
            // position. With a mismatched count, every track keeps the template from its memento.
            if (self.trackTemplates != null && self.trackTemplates.size() == trackSettings.size()) {
                ms.setTemplate((TrackTemplateDefinition)((TrackTemplateDefinitionMemento)self.trackTemplates.get(trackIndex)).getOriginator());
            }
            int itemIndex = 0;
            while (itemIndex < ms.getItems().size()) {
                final CurveModel curveItem = (CurveModel)ms.getItems().get(itemIndex);
                // The saved range is captured before setCurve and reapplied after it only if both
                // bounds are finite. For example, a lower bound of NaN or negative infinity leaves
                // the item with whatever range it has after setCurve.
                final ScaleSettings range = curveItem.getRangeCopy();
                final LogCurve foundCurve = well.getCurveByMnemonic(curveItem.getIdentifier().getMnemonic());
                if (foundCurve != null) {
                    curveItem.setCurve(foundCurve);
                    try {
                        if (!Double.isInfinite(range.getLowerBound().doubleValue()) && !Double.isNaN(range.getLowerBound().doubleValue())) {
                            if (!Double.isInfinite(range.getUpperBound().doubleValue()) && !Double.isNaN(range.getUpperBound().doubleValue())) {
                                curveItem.setRange(range);
                            }
                        }
                    }
                    catch (SettingsException setEx) {
                        // A rejected range is printed and skipped. The remaining items and tracks
                        // are still bound.
                        setEx.printStackTrace();
                    }
                }
                if (sk != 0) {
                    break;
                }
                ++itemIndex;
            }
            rebuilt.add(ms);
            if (sk != 0) {
                break;
            }
            ++trackIndex;
        }
        self.replaceTracks((TrackModel[])rebuilt.toArray(new TrackModel[0]));
    }

    /**
     * Applies the same per-item binding as rebindCurves, but to the given tracks in place. The
     * same TrackModel objects go back in through replaceTracks, which detaches them, reinserts
     * them and fires one structure change.
     */
    public void rebindCurvesFrom(final Well well, final java.util.List tracks) {
        final int sk = ScaleSettings.sentinel;
        final java.util.List rebuilt = new ArrayList();
        int trackIndex = 0;
        while (true) {
            if (trackIndex >= tracks.size()) {
                break;
            }
            final TrackModel ms = (TrackModel)tracks.get(trackIndex);
            // Templates apply only when both lists exist and have equal sizes, matched by track
            // position.
            if (trackTemplates != null && trackSettings != null && trackTemplates.size() == trackSettings.size()) {
                ms.setTemplate((TrackTemplateDefinition)((TrackTemplateDefinitionMemento)trackTemplates.get(trackIndex)).getOriginator());
            }
            int itemIndex = 0;
            while (itemIndex < ms.getItems().size()) {
                final CurveModel curveItem = (CurveModel)ms.getItems().get(itemIndex);
                final ScaleSettings range = curveItem.getRangeCopy();
                final LogCurve foundCurve = well.getCurveByMnemonic(curveItem.getIdentifier().getMnemonic());
                if (foundCurve != null) {
                    curveItem.setCurve(foundCurve);
                    try {
                        if (!Double.isInfinite(range.getLowerBound().doubleValue()) && !Double.isNaN(range.getLowerBound().doubleValue())) {
                            if (!Double.isInfinite(range.getUpperBound().doubleValue()) && !Double.isNaN(range.getUpperBound().doubleValue())) {
                                curveItem.setRange(range);
                            }
                        }
                    }
                    catch (SettingsException setEx) {
                        setEx.printStackTrace();
                    }
                }
                if (sk != 0) {
                    break;
                }
                ++itemIndex;
            }
            rebuilt.add(ms);
            if (sk != 0) {
                break;
            }
            ++trackIndex;
        }
        replaceTracks((TrackModel[])rebuilt.toArray(new TrackModel[0]));
    }

    /**
     * Appends the tracks and fires a structure change, unless the array is empty.
     */
    public void addTracks(final TrackModel[] items) {
        insertTracks(true, items);
    }
    /**
     * Appends tracks in array order. Before each is added it receives every current marker as a
     * vertical line, and this model becomes its view settings and selection listener. An empty
     * array returns early with no notification, even when notifyList is true.
     */
    public void insertTracks(final boolean notifyList, final TrackModel[] items) {
        final int sk = ScaleSettings.sentinel;
        if (items.length == 0) {
            return;
        }
        int index = 0;
        while (index < items.length) {
            final TrackModel item = items[index];
            final Iterator entryIterator = curveEntries.iterator();
            while (entryIterator.hasNext()) {
                final ChartEntry e = (ChartEntry)entryIterator.next();
                item.addVerticalLine(e.value, e.index, e.color);
                if (sk != 0) {
                    break;
                }
            }
            item.setViewSettings(this);
            item.addListener((CurveSelectionListener)this);
            tracks.add(item);
            if (sk != 0) {
                break;
            }
            ++index;
        }
        if (notifyList) {
            notifyChanged();
        }
    }
    /**
     * Detaches each track (listener and view settings) before clearing, so removed tracks stop
     * reporting to this model. The list lock is held for the whole pass, including the
     * notification.
     */
    public void clearTracks(final boolean notifyList) {
        final int sk = ScaleSettings.sentinel;
        synchronized (tracks) {
            if (tracks.size() != 0) {
                Iterator trackIterator = tracks.iterator();
                while (true) {
                    if (!trackIterator.hasNext()) {
                        break;
                    }
                    final TrackModel item = (TrackModel)trackIterator.next();
                    item.removeListener(this);
                    item.setViewSettings(null);
                    if (sk == 0) {
                        continue;
                    }
                    break;
                }
                tracks.clear();
            }
            if (notifyList) {
                notifyChanged();
            }
        }
    }
    /**
     * Linear search by exact name that returns the first match. A null argument matches nothing,
     * and no match returns null.
     */
    public TrackModel findTrack(final String string) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        Iterator trackIterator = self.tracks.iterator();
        while (trackIterator.hasNext()) {
            final TrackModel item = (TrackModel)trackIterator.next();
            if (item.getName().equals(string)) {
                return item;
            }
            if (sk != 0) {
                break;
            }
        }
        return null;
    }
    /**
     * Sends the shared structureListener. Each of the three notify helpers sends one fixed payload
     * object.
     */
    private void notifyChanged() {
        eventSupport.notifyObservers(structureListener);
    }
    private void notifyStyleChanged() {
        eventSupport.notifyObservers(styleListener);
    }
    private void notifyReverseChanged() {
        eventSupport.notifyObservers(reverseStyleListener);
    }
    /**
     * Creates an empty track, appends it with a structure change and returns it so the caller can
     * fill it.
     */
    public TrackModel newTrack() {
        final TrackModel horizon = new TrackModel();
        addTracks(new TrackModel[]{ horizon });
        return horizon;
    }

    /**
     * Fills each track from its template. If the template says so, the track's items are cleared
     * first. Then, for each target, the ProcessLister is asked for curves of the target's lookup
     * mode and workflow class, and curves not already in the track are added as new CurveModel
     * items. Every track must have a template, because getTemplate() is dereferenced directly.
     */
    public void applyWorkflow(final ProcessLister r) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        Iterator trackIterator = self.getTracks().iterator();
        while (true) {
            if (!trackIterator.hasNext()) {
                break;
            }
            final TrackModel t = (TrackModel)trackIterator.next();
            final TrackTemplateDefinition tt = t.getTemplate();
            if (tt.isClearCurves()) {
                t.clearItems();
            }
            final Iterator targetIterator = tt.getTargets().iterator();
            while (targetIterator.hasNext()) {
                try {
                    final TargetTemplateDefinition target = (TargetTemplateDefinition)targetIterator.next();
                    final LookupMode mode = target.getWorkflowType();
                    final WellCurveWorkflowClass wc = (WellCurveWorkflowClass)target.getWorkflow();
                    final java.util.List found = r.listForClass(mode, wc);
                    // When the sentinel is zero, a null result skips to the next target.
                    if (found == null) {
                        if (sk == 0) {
                            continue;
                        }
                    }
                    // Found curves are walked from last to first. t.countWorkflow(wc) is evaluated
                    // for each insertion, so it sees items added earlier in this loop.
                    for (int curveIndex = found.size() - 1; curveIndex >= 0; --curveIndex) {
                        final boolean c = t.containsCurve((LogCurve)found.get(curveIndex));
                        if (!c) {
                            t.addItem(new CurveModel((LogCurve)found.get(curveIndex), wc, t.countWorkflow(wc)));
                        }
                        if (sk != 0) {
                            break;
                        }
                    }
                }
                catch (WorkflowException ex) {}
                if (sk != 0) {
                    break;
                }
            }
            if (sk != 0) {
                return;
            }
        }
    }
    public void removeAllTracks() {
        clearTracks(true);
    }
    /**
     * Empties each track's items but keeps the tracks themselves. It then always sends a structure
     * change, even when there are no tracks.
     */
    public void resetTracks() {
        final int sk = ScaleSettings.sentinel;
        synchronized (tracks) {
            if (tracks.size() != 0) {
                Iterator trackIterator = tracks.iterator();
                while (true) {
                    if (!trackIterator.hasNext()) {
                        break;
                    }
                    ((TrackModel)trackIterator.next()).clearItems();
                    if (sk == 0) {
                        continue;
                    }
                    break;
                }
            }
            notifyChanged();
        }
    }
    
    /**
     * Detaches every given track, even one that was not in the list. A notification is sent only
     * if at least one track was actually removed.
     */
    public void removeTracks(final TrackModel[] oldTracks) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        int changed = 0;
        synchronized (tracks) {
            final TrackModel[] toRemove = oldTracks;
            final int count = toRemove.length;
            int index = 0;
            while (true) {
                if (index >= count) {
                    break;
                }
                final TrackModel t = toRemove[index];
                boolean removed = self.tracks.remove(t);
                t.removeListener(self);
                t.setViewSettings(null);
                // changed latches to 1 once any removal succeeds. For example, removals false,
                // true, false give 0, 1, 1.
                changed = ((changed == 0 && !removed) ? 0 : 1);
                if (sk != 0) {
                    break;
                }
                ++index;
            }
        }
        // Notification happens after the list lock is released.
        if (changed != 0) {
            self.notifyChanged();
        }
    }

    /**
     * Appends the values in order, with duplicates allowed, and sends one style change, even for
     * an empty array.
     */
    public void addExtensions(final QuantityValue[] qtys) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        final QuantityValue[] values = qtys;
        final int count = values.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            final QuantityValue q = values[index];
            self.extensions.add(q);
            if (sk != 0) {
                break;
            }
            ++index;
        }
        self.notifyStyleChanged();
    }

    /**
     * Sets the width to Integer.MAX_VALUE and always sends a style change, unlike setTrackWidth,
     * which ignores unchanged values.
     */
    public void setTrackWidthUnlimited() {
        this.trackWidth = Integer.MAX_VALUE;
        notifyStyleChanged();
    }
    public PlotMode getDepthMode() {
        return depthMode;
    }
    /**
     * Returns a read-only view, not a copy, so it reflects later changes. The lock covers only the
     * wrapping, not the caller's iteration.
     */
    public java.util.List getTracks() {
        synchronized (this.tracks) {
            return Collections.unmodifiableList(this.tracks);
        }
    }
    
    /**
     * Clears the items of each track like resetTracks, but without the list lock and without any
     * notification.
     */
    public void refreshTracks() {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        final java.util.List trackList = self.getTracks();
        Iterator trackIterator = trackList.iterator();
        while (trackIterator.hasNext()) {
            final TrackModel horizon = (TrackModel)trackIterator.next();
            horizon.clearItems();
            if (sk != 0) {
                break;
            }
        }
    }
    
    public AxisLocation getAxisLocation() {
        return axisLocation;
    }
    
    public int getTrackWidth() {
        return trackWidth;
    }
    public Quantity getStartDepth() {
        return startDepth;
    }
    public Quantity getEndDepth() {
        return endDepth;
    }
    public String getUnitLabel() {
        return unitLabel;
    }
    public Unit getUnit() {
        return unit;
    }
    
    /**
     * Returns the live, mutable list. Changes made through it send no notification.
     */
    public List getExtensions() {
        return extensions;
    }
    
    public AxisLocation getTopAxisLocation() {
        return topAxisLocation;
    }
    
    boolean getInverted() {
        return inverted;
    }
    public boolean getLegendVisible() {
        return legendVisible;
    }
    boolean getVisible() {
        return visible;
    }
    
    /**
     * Sends a fresh CurveToggleAction instead of the shared styleListener.
     */
    @Override
    public void onCurveAdded(final TrackModel model) {
        eventSupport.notifyObservers(new CurveToggleAction(this));
    }
    
    /**
     * Redraws the markers on the affected track by clearing its annotations and re-adding each
     * entry, then sends a fresh CurveVisitor.
     */
    @Override
    public void onCurveRemoved(final TrackModel model) {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        model.clearAnnotations();
        Iterator entryIterator = self.curveEntries.iterator();
        while (true) {
            if (!entryIterator.hasNext()) {
                break;
            }
            final ChartEntry e = (ChartEntry)entryIterator.next();
            model.addVerticalLine(e.value, e.index, e.color);
            if (sk == 0) {
                continue;
            }
            break;
        }
        self.eventSupport.notifyObservers(new CurveVisitor(self));
    }
    
    /**
     * This and the setters below notify only on an actual change. ObjectUtils.equals counts two
     * nulls as equal, so setting null over null does nothing.
     */
    public void setDepthMode(final PlotMode depthMode) {
        if (!ObjectUtils.equals(this.depthMode, depthMode)) {
            this.depthMode = depthMode;
            this.notifyStyleChanged();
        }
    }
    
    public void setInverted(final boolean inverted) {
        if (this.inverted != inverted) {
            this.inverted = inverted;
            this.notifyStyleChanged();
        }
    }
    
    public void setAxisLocation(final AxisLocation axisLocation) {
        if (!ObjectUtils.equals(this.axisLocation, axisLocation)) {
            this.axisLocation = axisLocation;
            this.notifyStyleChanged();
        }
    }
    
    public void setTrackWidth(final int trackWidth) {
        if (this.trackWidth != trackWidth) {
            this.trackWidth = trackWidth;
            this.notifyStyleChanged();
        }
    }
    
    public void setLegendVisible(final boolean legendVisible) {
        if (this.legendVisible != legendVisible) {
            this.legendVisible = legendVisible;
            this.notifyStyleChanged();
        }
    }
    
    /**
     * Stores q as startDepth and sends a style change if it differs.
     */
    @Override
    public void onUnitChanged(final Quantity q) {
        if (!ObjectUtils.equals(this.startDepth, q)) {
            this.startDepth = q;
            this.notifyStyleChanged();
        }
    }
    
    /**
     * Stores q as endDepth and sends a style change if it differs.
     */
    @Override
    public void onValueChanged(final Quantity q) {
        if (!ObjectUtils.equals(this.endDepth, q)) {
            this.endDepth = q;
            this.notifyStyleChanged();
        }
    }
    
    /**
     * Parameters come end first. Both bounds are set without any notification, unlike
     * onUnitChanged and onValueChanged.
     */
    public void setDepthRange(final Quantity _endDepth, final Quantity _startDepth) {
        if (!ObjectUtils.equals(this.startDepth, _startDepth)) {
            this.startDepth = _startDepth;
        }
        if (!ObjectUtils.equals(this.endDepth, _endDepth)) {
            this.endDepth = _endDepth;
        }
    }
    
    /**
     * The first argument becomes endDepth and the second becomes startDepth. The third is ignored.
     * Each bound that changes sends its own style change, so a call can notify zero, one or two
     * times.
     */
    @Override
    public void onRangeChanged(final Quantity startDepth, final Quantity _startDepth, final Quantity endDepth) {
        this.onValueChanged(startDepth);
        this.onUnitChanged(_startDepth);
    }
    
    public void setUnitLabel(final String unitLabel) {
        if (!ObjectUtils.equals(this.unitLabel, unitLabel)) {
            this.unitLabel = unitLabel;
            this.notifyStyleChanged();
        }
    }
    
    public void setVisible(final boolean visible) {
        // Both booleans are autoboxed for ObjectUtils.equals, so this compares values just as !=
        // would.
        if (!ObjectUtils.equals(this.visible, visible)) {
            this.visible = visible;
            this.notifyStyleChanged();
        }
    }
    
    /**
     * Changes the width with no notification. setTopAxisLocation below likewise never notifies.
     */
    public void setTrackWidthQuietly(final int width) {
        trackWidth = width;
    }
    
    public void setTopAxisLocation(final AxisLocation location) {
        topAxisLocation = location;
    }
    
    public void addListener(final CurveItemListener l) {
        eventSupport.addListener(l);
    }
    
    public void removeListener(final CurveItemListener l) {
        eventSupport.removeListener(l);
    }
    
    /**
     * Delegates directly to the queue without passing a payload.
     */
    @Override
    public void fireChanged() {
        eventSupport.fireChanged();
    }
    
    /**
     * Resolves the view lazily. If a settingsSource is set, its value is used and must be a
     * CurveWorkflowPanel; otherwise a default tree panel is created. The result is cached until
     * setSettingsSource resets it.
     */
    public CurveWorkflowPanel getView() {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        if (self.view == null) {
            if (self.settingsSource != null) {
                self.view = (CurveWorkflowPanel)self.settingsSource.getValue();
                if (sk == 0) {
                    return self.view;
                }
            }
            self.view = self.createDefaultView();
        }
        return self.view;
    }
    
    public void setView(final CurveWorkflowPanel view) {
        this.view = view;
    }
    
    /**
     * Clearing view makes the next getView call resolve again from the new source.
     */
    public void setSettingsSource(final ValueSource settingsSource) {
        this.settingsSource = settingsSource;
        this.view = null;
    }
    
    public MultiTrackChartModelSettingsMemento createMemento() throws SerialisationException {
        return (MultiTrackChartModelSettingsMemento)Memento.getForInstance(this, MultiTrackChartModelSettingsMemento.class);
    }

    public boolean isInvertedState() {
        return inverted;
    }

    public boolean isVisibleState() {
        return visible;
    }

    public boolean getSuspended() {
        return suspended;
    }
    
    public void setSuspended(final boolean suspended) {
        this.suspended = suspended;
    }
    
    public boolean getLegendEnabled() {
        return legendVisible;
    }
    
    public void setDepthModeQuietly(final PlotMode depthMode) {
        this.depthMode = depthMode;
    }
    
    /**
     * Swaps the whole track list with one structure notification: clear and insert run silently,
     * then notifyChanged fires once. When assertions are enabled, the check below runs after the
     * swap.
     */
    public void replaceTracks(final TrackModel[] heightSettings) {
        clearTracks(false);
        insertTracks(false, heightSettings);
        notifyChanged();
        assert verifyTracks();
    }
    /**
     * Always returns true so it can sit inside an assert. The real check is the per-track assert
     * that view settings are set.
     */
    private boolean verifyTracks() {
        final int sk = ScaleSettings.sentinel;
        final MultiTrackChartModel self = this;
        final Iterator trackIterator = self.tracks.iterator();
        while (trackIterator.hasNext()) {
            final TrackModel model = (TrackModel)trackIterator.next();
            assert model.getViewSettings() != null;
            if (sk != 0) {
                break;
            }
        }
        return true;
    }
    
    public boolean getAutoScale() {
        return autoScale;
    }
    
    public void setAutoScale(final boolean autoScale) {
        this.autoScale = autoScale;
    }
    
    /**
     * Fallback view: a TreeWorkflowPanel over a tree with a single root node labelled texts[3].
     */
    private TreeWorkflowPanel createDefaultView() {
        final DefaultMutableTreeNode node = new DefaultMutableTreeNode(texts[3]);
        final DefaultTreeModel model = new DefaultTreeModel(node);
        return new TreeWorkflowPanel(model);
    }
    
    @Override
    public String toString() {
        // texts[0] followed by the track list's own string form.
        return String.valueOf(texts[0]) + this.tracks;
    }
    public void setTrackTemplates(final List trackTemplates) {
        this.trackTemplates = trackTemplates;
    }
    /**
     * Delegates loading to a UnitCurveLoader bound to this model and returns its result.
     */
    public boolean applySettings(final GraphSettingsStore section, final String _section, final boolean isName) {
        final UnitCurveLoader settings = new UnitCurveLoader(this, section);
        return settings.loadUnitAndCurves(_section, isName);
    }
    /**
     * Delegates writing to a SectionWriter bound to this model.
     */
    public void exportSettings(final AbstractWriter target, final String _name, final boolean _namespaced) {
        final SectionWriter writer = new SectionWriter(this, target);
        writer.writeSection(_name, _namespaced);
    }
    
    /**
     * Bridges the ListenerSource methods to the typed ones. A listener that is not a
     * CurveItemListener throws ClassCastException.
     */
    @Override
    public void removeListener(final Visitable listener) {
        removeListener((CurveItemListener)listener);
    }
    @Override
    public void addListener(final Visitable listener) {
        addListener((CurveItemListener)listener);
    }
    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }
    /**
     * Sets unit without updating unitLabel or notifying. The static applyWorkflow below recomputes
     * the label.
     */
    static void storeUnit(final MultiTrackChartModel model, final Unit unit) {
        model.unit = unit;
    }

    static void applyWorkflow(final MultiTrackChartModel model) {
        model.updateUnitLabel();
    }

    /**
     * Only a one-character input gets an extra XOR with a fixed value before decodeString runs.
     * Other lengths pass through unchanged. The returned array is the one decodeString then
     * changes in place.
     */
    private static char[] toXorChars(final String p) {
        final char[] _divider = p.toCharArray();
        if (_divider.length == 1) {
            _divider[0] ^= 0x49;
        }
        return _divider;
    }
    // XORs each character with a key cycling through five values
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        final char[] buffer = chars;
        int index = 0;
        while (true) {
            if (length <= index) {
                break;
            }
            final int key;
            switch (index % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 73;
                    break;
            }
            buffer[index] ^= (char)key;
            ++index;
        }
        return new String(buffer).intern();
    }
}
