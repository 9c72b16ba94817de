/*
 * Mouse and keyboard editing of traces (HorizonSet point lists) on one seismic viewer layer. The
 * constructor builds a chain of derived Thunk values: the layer's selected items pass through the
 * subclass filter and are combined with the data source into a selection, from which items,
 * highlight, zoom and pointer are derived; items plus the layer's line source then give the active
 * trace and the handle list returned by getItems. Mouse releases either insert or delete samples,
 * or start and finish a reorder around a clicked handle. The layer's sampleIndex holds the
 * insertion position shared by these methods, and pendingTrace, anchorIndex and pendingCount track
 * a run of points inserted after an anchor handle. Subclasses supply hit testing, coordinate
 * conversion and sample values.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.util.ui.ToolAction;

import fj.F;
import fj.P;
import fj.P2;
import fj.P3;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

/**
 * Abstract tool; subclasses must implement createMapping, createFilter, hitTest, hitTestSample,
 * distanceTo, toScreen, toSample, toSampleValue and getViewerModel, and may override adjustPoint.
 */
public abstract class TraceEditor extends AbstractInteractionTool {

    /**
     * Same value as the literal floor that findItemAt applies to the layer tolerance.
     */
    public static final int PICK_RADIUS = 5;
    protected final SeismicViewerModel model;
    public final ViewerModel2 layer;
		/**
		 * Display unit from the model; convertForward and convertBackward read it on every call,
		 * so conversions follow the current display mode.
		 */
		public final ValueWrapper source;

    public final Thunk mapping;
    private final Thunk filter;
	private final Thunk selection;
	public final Thunk items;
	public final Thunk highlight;
	public final Thunk zoom;
	public final Thunk pointer;
	public final Thunk selectedIndex;
	public final Thunk activeTrace;
	public final Thunk contour;
	public final Thunk traceList;
	/**
	 * Trace being reordered; meaningful only while it is still the active trace, which
	 * hasPendingTrace checks.
	 */
	public HorizonSet pendingTrace;
	/**
	 * Index of the handle the pending run is anchored to; 0 means new points are prepended.
	 */
	public int anchorIndex;
	/**
	 * Number of points inserted next to the anchor since the pending run started; grown by
	 * insertSampleAt, shrunk by removeSample.
	 */
	public int pendingCount;
	public final Thunk dragState;
	public final Thunk dragEnable;
	public final Thunk dragDisable;
	public final ValueWrapper enabled2;
    public final Observable2 listeners = new Observable2();
    /**
     * One shared listener, registered by attachListeners on every source passed from the
     * constructor.
     */
    private final ChangeListener sourceListener = new StateChangeRelay(this);
    private final ChangeListener indexListener = new ChangeHandler(this);
    private final ChangeListener modeListener = new OwnerChangeListener2(this);
    private final ChangeListener traceListener = new ResetOnChangeListener2(this);
	public static int debugFlag;
	public static int DEBUG_MODE;
	// Strings are stored XOR-encoded and decoded once when the class is loaded.
	private static String[] encodedStrings = {decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars(""))};

	/**
	 * Each Thunk is derived from fields assigned before it, so the assignment order cannot be
	 * rearranged freely.
	 */
	public TraceEditor(SeismicViewerModel model, ViewerModel2 layer) {
		super();
		int i = debugFlag;
		this.layer = layer;
		this.model = model;
		this.source = model.displayMode;
		this.mapping = createMapping();
		// Cached mapping of the layer's selected items through the subclass filter.
		this.filter = Thunk.cachedOptions().mapTo(layer.selectedItems, createFilter());
		// Joins the filtered selection with the layer data source, with an empty list as the
		// default value.
		this.selection = Thunk.threadedOptions().combineWithList(this.filter, layer.dataSource, Collections.emptyList());
		this.items = Thunk.defaultOptions().mapFunction(this.selection.asValue(), new CollectionExtractor(this));
		this.highlight = Thunk.defaultOptions().liftF(this.selection.asValue(), new HighlightFunction(this));
		this.zoom = Thunk.defaultOptions().liftF(this.selection.asValue(), new ZoomFunction(this));
		this.pointer = Thunk.defaultOptions().liftF(this.selection.asValue(), new PointerFunction(this));
		// Position of the layer's line source within items; getSelectedIndex maps a null result to
		// -1.
		this.selectedIndex = Thunk.cachedOptions().zip2Uncurried(this.items, layer.lineSource, Functions2.indexOf());
		this.activeTrace = Thunk.cachedOptions().zip2Uncurried(this.items, this.selectedIndex, Functions2.lastOf());
		this.contour = Thunk.cachedOptions().zip2Uncurried(this.zoom, this.selectedIndex, Functions2.lastOf());
		// Handle list rebuilt from the line source and contour; getItems and findItemAt read it.
		this.traceList = Thunk.cachedOptions().zip2(layer.lineSource, this.contour, new TraceListBuilder(this));
		this.dragState = new HorizonItemsCollector(this, new ChangeSource[]{layer.dataChanges}, layer);
		this.dragEnable = Thunk.writeValue(encodedStrings[4]).mapTo(this.dragState, new DebugAccessBridge(this));
		this.dragDisable = Thunk.writeValue(encodedStrings[4]).mapTo(this.dragState, new ConflictResolutionDecider(this));
		this.enabled2 = layer.colorValue.map(new TransparentColorPredicate(this));
		// Registers the shared relay listener on the selection, active trace, insertion index,
		// both layer toggles and the drag state.
		attachListeners(new ChangeSource[]{this.selection, this.activeTrace, layer.sampleIndex, layer.fillEnabled, layer.snapEnabled, this.dragState});
		this.selectionHolder.addChangeListener(this.modeListener);
		this.mouseLocation.addChangeListener(this.indexListener);
		this.traceList.addChangeListener(this.traceListener);
		if (i != 0) {
			Memento.counter++;
		}
	}

	public abstract SeismicViewerModel getViewerModel();

	/**
	 * Adds the same sourceListener to each given source in array order.
	 */
	public void attachListeners(ChangeSource[] sources) {
		int i = debugFlag;
		for (int i2 = 0; i2 < sources.length; i2++) {
			sources[i2].addChangeListener(this.sourceListener);
			if (i != 0) {
				break;
			}
		}
	}

	public Thunk joinProperties(ValueWrapper first, ValueWrapper second) {
		return first.options().combine(first, second.options().mapValue(second, Functions2.joinValues()));
	}

	protected void onLoad() {
	}

	protected void onDetach() {
	}

	protected abstract Thunk createMapping();

	protected abstract F createFilter();

	/**
	 * Acts only when exactly one of the trace hit and the sample hit succeeds. In edit mode the
	 * hit trace goes to the layer chosen by its key; otherwise it goes to the active annotation,
	 * but only when that annotation shares this layer's unit.
	 */
	protected void handleMouseClick(MouseEvent event) {
		int i = debugFlag;
		if (!isActive()) {
			return;
		}
		P2 findHit = findHit(event.getPoint());
		P2 hitTestSample = hitTestSample(event.getPoint());
		if (findHit == null && hitTestSample == null) {
			return;
		}
		// Both tests hit, so the target is ambiguous and the click is ignored.
		if (findHit != null && hitTestSample != null) {
			return;
		}
		if (isEditing()) {
			if (findHit != null) {
				moveTraceToLayer((HorizonSet) findHit._1());
				if (i != 0) {
					moveTraceToLayer((HorizonSet) hitTestSample._1());
				}
			} else {
				moveTraceToLayer((HorizonSet) hitTestSample._1());
			}
			event.consume();
			return;
		}
		ViewerModel2 activeAnnotation = getViewerModel().getActiveAnnotation();
		if (activeAnnotation != null && activeAnnotation.getUnit().equals(this.layer.getUnit())) {
			if (findHit != null) {
				copyTraceTo((HorizonSet) findHit._1(), activeAnnotation);
				if (i != 0) {
					copyTraceTo((HorizonSet) hitTestSample._1(), activeAnnotation);
				}
			} else {
				copyTraceTo((HorizonSet) hitTestSample._1(), activeAnnotation);
			}
			event.consume();
		}
	}

	public boolean isActive() {
		return this.layer.isReady();
	}

	public boolean isEditing() {
		return isActive() && this.layer.isGather();
	}

	public boolean isEnabled() {
		// enabled2 is derived from the layer colour through TransparentColorPredicate.
		return ((Boolean) this.enabled2.getValue()).booleanValue();
	}

	public Point2D getHoverPoint() {
		return (Point2D) this.mouseLocation.getValue();
	}

	@Override
	public ValueWrapper createTolerance() {
		return this.model.viewerState;
	}

	protected abstract double distanceTo(Point2D point2D);

	/**
	 * hitTest yields a triple: the first element is an index into items (negative means no trace),
	 * and the third is returned as the pair's second element, which findHitAt reads as a Double
	 * distance.
	 */
	private P2 findHit(Point2D point) {
		P3 hit = hitTest(point);
		if (hit == null) {
			return null;
		}
		Integer index = (Integer) hit._1();
		if (index.intValue() < 0) {
			return null;
		}
		List list = (List) this.items.getValue();
		if (list == null) {
			return null;
		}
		// Only negative indices are rejected, so an index from hitTest must stay below the size of
		// items.
		return P.p(list.get(index.intValue()), hit._3());
	}

	protected abstract P3 hitTest(Point2D point2D);

	protected abstract P2 hitTestSample(Point2D point2D);

	@Override
	public List getItems() {
		// traceList can be null before its first computation; callers then see an empty list
		// instead.
		List list = (List) this.traceList.getValue();
		return list == null ? Collections.emptyList() : list;
	}

	@Override
	protected boolean canInteract() {
		return isEditing();
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (isEditing()) {
			// May set the insertion index from the handle under the press before the superclass
			// starts a drag.
			updateAnchor(event);
			if (!event.isConsumed()) {
				super.mousePressed(event);
			}
		}
	}

	@Override
	protected void handleRelease(MouseEvent event) {
		int i = debugFlag;
		InteractionHandler interactionHandler = (InteractionHandler) this.selectionHolder.getValue();
		// Falls back to default handling unless a handle is selected, a press point exists, the
		// release is within the drag threshold of the press, and the click is a plain left click.
		if (interactionHandler == null || this.pressPoint == null || !InputEvents.isWithinDragThreshold((Point2D) this.pressPoint, event.getPoint()) || !(InputEvents.isLeftClick(event) && InputEvents.isPlainClick(event))) {
			super.handleRelease(event);
			if (event.isConsumed()) {
				return;
			}
			// Shift plus left click transfers the trace under the pointer to another layer through
			// handleMouseClick.
			if (InputEvents.isLeftClick(event) && InputEvents.isShiftDown(event)) {
				handleMouseClick(event);
			}
			if (!isEditing() || event.isConsumed()) {
				return;
			}
			// In edit mode a plain right click or double click deletes at the current level, and a
			// single click inserts a sample.
			if (InputEvents.isPlainClick(event)) {
				if (InputEvents.isRightClick(event) || InputEvents.isDoubleClick(event)) {
					deleteSelected(event);
					if (i == 0) {
						return;
					}
				}
				if (InputEvents.isSingleClick(event)) {
					insertSampleAt(event);
					return;
				}
				return;
			}
			return;
		}
		// A double click on a handle deletes rather than starting a reorder.
		if (InputEvents.isDoubleClick(event)) {
			deleteSelected(event);
			return;
		}
		// A second click on a handle while a run is pending finishes it by rebuilding the point
		// order.
		if (hasPendingTrace()) {
			HorizonSet pendingTrace = this.pendingTrace;
			this.pendingTrace = null;
			List points = pendingTrace.getPoints();
			List arrayList = new ArrayList<>(points.size());
			int index = PointHandle4.getIndex((PointHandle4) interactionHandler);
			// Reorders the points of the pending trace around the clicked sample.
			reorder: {
				if (this.anchorIndex == 0 && index > this.pendingCount) {
					for (int i2 = this.pendingCount; i2 >= 0; i2--) {
						arrayList.add(points.get(i2));
						if (i != 0) {
							break;
						}
					}
					for (int i3 = index; i3 < points.size(); i3++) {
						arrayList.add(points.get(i3));
						if (i != 0) {
							break;
						}
					}
					if (i == 0) {
						break reorder;
					}
				}
				// Case two, click after the run: keeps every point except those strictly between
				// the run end and the click. With anchor 1, pendingCount 2 and index 6, points 5
				// and 4 are removed.
				if (index > this.anchorIndex + this.pendingCount) {
					arrayList.addAll(points);
					for (int i4 = index - 1; i4 > this.anchorIndex + this.pendingCount; i4--) {
						arrayList.remove(i4);
						if (i != 0) {
							break;
						}
					}
					if (i == 0) {
						break reorder;
					}
				}
				// Case three, click before the anchor: points 0..index, then the anchor and run in
				// reverse, then everything after the run. With anchor 4, pendingCount 1, index 1
				// and eight points, the result is 0,1,5,4,6,7.
				if (index < this.anchorIndex) {
					for (int i5 = 0; i5 <= index; i5++) {
						arrayList.add(points.get(i5));
						if (i != 0) {
							break;
						}
					}
					for (int i6 = this.anchorIndex + this.pendingCount; i6 >= this.anchorIndex; i6--) {
						arrayList.add(points.get(i6));
						if (i != 0) {
							break;
						}
					}
					for (int i7 = this.anchorIndex + this.pendingCount + 1; i7 < points.size(); i7++) {
						arrayList.add(points.get(i7));
						if (i != 0) {
							break;
						}
					}
				}
			}
			// When no case matches, the list stays empty and the trace is left unchanged, but the
			// pending state has already been cleared above.
			if (!arrayList.isEmpty()) {
				pendingTrace.replacePoints(arrayList);
				this.layer.sampleIndex.setValue((Object) null);
			}
			if (i == 0) {
				event.consume();
				return;
			}
		}
		// With no run pending, a click on a handle starts one anchored at that handle.
		this.pendingTrace = PointHandle4.getLocation((PointHandle4) interactionHandler);
		this.anchorIndex = PointHandle4.getIndex((PointHandle4) interactionHandler);
		this.pendingCount = 0;
		// New points go right after the anchor, except anchor 0, which keeps 0 so points are
		// prepended. Anchor 3 gives an insertion index of 4.
		this.layer.sampleIndex.setValue(Integer.valueOf(this.anchorIndex == 0 ? 0 : this.anchorIndex + 1));
		event.consume();
	}

	/**
	 * The pending run is valid only while its trace is still the active one. Any other selection
	 * clears it here, so callers see false from then on.
	 */
	boolean hasPendingTrace() {
		if (this.pendingTrace == null) {
			return false;
		}
		Object value = this.activeTrace.getValue();
		if (this.pendingTrace == value) {
			return true;
		}
		this.pendingTrace = null;
		return false;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		if (isEditing() && !event.isConsumed()) {
			super.mouseMoved(event);
			// Consumes the move while a handle is selected so other handlers don't also react to
			// it.
			if (hasSelection()) {
				event.consume();
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent event) {
		int i = debugFlag;
		if (!canInteract()) {
			return;
		}
		// Escape with no handle selected undoes one level per press: first the insertion index,
		// then the layer's line selection.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE && !hasSelection()) {
			escape: {
				if (this.layer.sampleIndex.getValue() != null) {
					this.layer.sampleIndex.setValue((Object) null);
					event.consume();
					if (i == 0) {
						break escape;
					}
				}
				if (this.layer.lineSource.getValue() != null) {
					this.layer.clearSelection();
					event.consume();
				}
			}
		}
		// Delete removes the whole active trace. S transfers it to the layer chosen by its key,
		// but not on default-type layers.
		HorizonSet selected = (HorizonSet) this.activeTrace.getValue();
		if (selected != null) {
			remove: {
				if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					this.layer.removeTrace(selected);
					this.layer.sampleIndex.setValue((Object) null);
					event.consume();
					if (i == 0) {
						break remove;
					}
				}
				if (event.getKeyCode() == KeyEvent.VK_S && !this.layer.isDefaultType()) {
					moveTraceToLayer(selected);
				}
			}
		}
		if (!event.isConsumed()) {
			super.keyPressed(event);
		}
	}

	@Override
	public InteractionHandler findItemAt(Point2D point) {
		int i = debugFlag;
		double max = Math.max(this.layer.getTolerance(), 5.0d);
		PointHandle4 pointHandle4 = null;
		Iterator iterator = getItems().iterator();
		while (iterator.hasNext()) {
			InteractionHandler next = (PointHandle4) iterator.next();
			double distanceTo = next.distanceTo(point);
			if (distanceTo < max) {
				max = distanceTo;
				pointHandle4 = (PointHandle4) next;
			}
			if (i != 0) {
				break;
			}
		}
		return pointHandle4;
	}

	/**
	 * The handle's position in getSamples is used as the point index in the active trace, so the
	 * handle list must follow the trace's point order.
	 */
	private void replaceSample(PointHandle4 pointHandle4) {
		Point3D snapToSample = snapToSample(adjustPoint(pointHandle4.getAnchorPoint()));
		if (snapToSample == null) {
			return;
		}
		HorizonSet horizonSet = (HorizonSet) this.activeTrace.getValue();
		List arrayList = new ArrayList<>(horizonSet.getPoints());
		arrayList.set(getSamples().indexOf(pointHandle4), snapToSample);
		horizonSet.replacePoints(arrayList);
	}

	public Point3D convertForward(Point3D point) {
		return this.layer.convertForward((SeismicUnit) this.source.getValue(), point);
	}

	public Point3D convertBackward(Point3D point) {
		return this.layer.convertBackward((SeismicUnit) this.source.getValue(), point);
	}

	/**
	 * Removing a point inside the pending run shortens the run; removing any other point abandons
	 * the run. A trace left with no points is removed from the layer and the insertion index is
	 * cleared. The method always returns true.
	 */
	private synchronized boolean removeSample(PointHandle4 pointHandle4) {
		HorizonSet horizonSet = PointHandle4.getLocation(pointHandle4);
		int index = PointHandle4.getIndex(pointHandle4);
		if (hasPendingTrace()) {
			if (index > this.anchorIndex && index <= this.anchorIndex + this.pendingCount) {
				this.pendingCount--;
				if (debugFlag != 0) {
					this.pendingTrace = null;
				}
			} else {
				this.pendingTrace = null;
			}
		}
		horizonSet.removePoint((Point3D) horizonSet.getPoints().get(index));
		if (horizonSet.getPointCount() == 0) {
			this.layer.removeTrace(horizonSet);
			this.layer.sampleIndex.setValue((Object) null);
		}
		return true;
	}

	/**
	 * On a plain left press with an active trace but no insertion index, the handle under the
	 * pointer sets the index one past itself. The first handle of a multi-point trace keeps 0 so
	 * inserts go in front; handle 2 gives 3, and the only handle of a one-point trace gives 1.
	 */
	private void updateAnchor(MouseEvent event) {
		if (this.activeTrace.getValue() != null && this.layer.sampleIndex.getValue() == null && InputEvents.isLeftClick(event) && InputEvents.isPlainClick(event)) {
			PointHandle4 findItemAt = (PointHandle4) findItemAt(event.getPoint());
			if (findItemAt != null) {
				List samples = getSamples();
				int indexOf = samples.indexOf(findItemAt);
				if (indexOf != 0 || samples.size() == 1) {
					indexOf++;
				}
				this.layer.sampleIndex.setValue(Integer.valueOf(indexOf));
			}
		}
	}

	/**
	 * Without an active trace or an insertion index, a click on a trace line is handled here
	 * instead of adding a point. The same trace gets its insertion index set just after the hit
	 * segment start, and a different trace receives the sample value at the click.
	 */
	private synchronized void insertSampleAt(MouseEvent event) {
		HorizonSet horizonSet = (HorizonSet) this.activeTrace.getValue();
		if (horizonSet == null || this.layer.sampleIndex.getValue() == null) {
			P3 hit = hitTest(event.getPoint());
			if (hit != null && ((Integer) hit._1()).intValue() >= 0) {
				HorizonSet hitTrace = (HorizonSet) ((List) this.items.getValue()).get((Integer) hit._1());
				if (horizonSet == hitTrace) {
					this.layer.sampleIndex.setValue(Integer.valueOf(((Integer) hit._2()).intValue() + 1));
					if (debugFlag != 0) {
						applyValue(hitTrace, toSampleValue(event.getPoint()));
					}
				} else {
					applyValue(hitTrace, toSampleValue(event.getPoint()));
				}
				event.consume();
				return;
			}
		}
		addSampleAt(adjustPoint(event.getPoint()), toSampleValue(event.getPoint()));
		// Points added during a pending run extend it, so later reorders and deletions cover them.
		if (hasPendingTrace()) {
			this.pendingCount++;
		}
		event.consume();
	}

	protected abstract BaseViewer toSampleValue(Point2D point2D);

	private void applyValue(HorizonSet horizonSet, BaseViewer baseViewer) {
		// A null sample value passes null layers rather than calling getLayers.
		this.layer.assignValue(horizonSet, baseViewer, baseViewer == null ? null : baseViewer.getLayers());
	}

	/**
	 * Identity hook; subclasses can adjust screen points before they are snapped to samples.
	 */
	protected Point2D adjustPoint(Point2D point2D) {
		return point2D;
	}

	/**
	 * Cancels one level per call: a pending run first, then the insertion index, and finally the
	 * active trace selection through cancelEdit.
	 */
	private synchronized void deleteSelected(MouseEvent mouseEvent) {
		int i = debugFlag;
		if (hasPendingTrace()) {
			HorizonSet horizonSet = this.pendingTrace;
			this.pendingTrace = null;
			List arrayList = new ArrayList<>(horizonSet.getPoints());
			// Run points are removed only when the anchor is above 0 and at least one point
			// follows the run. With anchor 2, pendingCount 2 and seven points (2+2+1 < 7), index 3
			// is removed twice.
			if (this.anchorIndex > 0 && this.anchorIndex + this.pendingCount + 1 < arrayList.size()) {
				for (int i2 = 0; i2 < this.pendingCount; i2++) {
					arrayList.remove(this.anchorIndex + 1);
					if (i != 0) {
						break;
					}
				}
				horizonSet.replacePoints(arrayList);
			}
			this.layer.sampleIndex.setValue((Object) null);
			mouseEvent.consume();
			if (i == 0) {
				return;
			}
		}
		if (this.layer.sampleIndex.getValue() != null) {
			this.layer.sampleIndex.setValue((Object) null);
			mouseEvent.consume();
			if (i == 0) {
				return;
			}
		}
		if (this.activeTrace.getValue() != null) {
			cancelEdit();
			mouseEvent.consume();
		}
	}

	protected void cancelEdit() {
		this.layer.clearSelection();
	}

	/**
	 * The sample is appended to the active trace at the insertion index, or starts a new one-point
	 * trace.
	 */
	private void addSampleAt(Point2D point2D, BaseViewer baseViewer) {
		Point3D snapToSample = snapToSample(point2D);
		if (snapToSample == null) {
			return;
		}
		HorizonSet horizonSet = (HorizonSet) this.activeTrace.getValue();
		Integer num = (Integer) this.layer.sampleIndex.getValue();
		// A new trace is started when there is no active trace, no insertion index, or the layer
		// rejects the sample value. The insertion index then becomes 1 so the next point follows
		// the first.
		if (horizonSet == null || num == null || !this.layer.isCompatible(baseViewer)) {
			horizonSet = this.layer.createItem();
			horizonSet.replacePoints(Collections.singletonList(snapToSample));
			this.layer.addTrace(horizonSet);
			applyValue(horizonSet, baseViewer);
			this.layer.sampleIndex.setValue(Integer.valueOf(1));
			if (debugFlag == 0) {
				return;
			}
		}
		List arrayList = new ArrayList<>(horizonSet.getPoints());
		// Negative indices and runs anchored at 0 insert at the front. A run anchored elsewhere
		// inserts just after its last point; with anchor 2 and pendingCount 1 that is position 4.
		if (num.intValue() < 0 || hasPendingTrace() && this.anchorIndex == 0) {
			num = 0;
		}
		if (num.intValue() > 0 && hasPendingTrace()) {
			num = this.anchorIndex + this.pendingCount + 1;
		}
		// Clamps to the list size so the add cannot go past the end.
		if (num.intValue() > arrayList.size()) {
			num = Integer.valueOf(arrayList.size());
		}
		arrayList.add(num.intValue(), snapToSample);
		horizonSet.replacePoints(arrayList);
		// Advancing the index keeps successive clicks appending in order. A front insert at 0
		// leaves the index unchanged, so later points are also prepended.
		if (num.intValue() > 0) {
			this.layer.sampleIndex.setValue(Integer.valueOf(num.intValue() + 1));
		}
	}

	protected abstract Point2D toScreen(Point3D point3D);

	protected abstract Point3D toSample(Point2D point2D);

	protected Point3D snapToSample(Point2D point2D) {
		// Returns null when the subclass cannot map the screen point; callers then skip the edit.
		Point3D sample = toSample(point2D);
		return sample == null ? null : convertForward(sample);
	}

	public List getSamples() {
		return getItems();
	}

	public int getSelectedIndex() {
		if (!isEditing()) {
			return -1;
		}
		Integer num = (Integer) this.selectedIndex.getValue();
		return num == null ? -1 : num.intValue();
	}

	/**
	 * Returns the positions in items whose trace is contained in the layer's selected samples, in
	 * ascending order.
	 */
	public List getSelectedIndices() {
		int i = debugFlag;
		List list = (List) this.layer.selectedSamples.getValue();
		ArrayList arrayList = new ArrayList(1);
		List list2 = (List) this.items.getValue();
		for (int i2 = 0; i2 < list2.size(); i2++) {
			if (list.contains(list2.get(i2))) {
				arrayList.add(Integer.valueOf(i2));
			}
			if (i != 0) {
				break;
			}
		}
		return arrayList;
	}

	private Action createDeleteAction(HorizonSet horizonSet) {
		ToolAction earthSelectAction = new EarthSelectAction(this, encodedStrings[6], horizonSet);
		if (isEditing()) {
			// 127 equals KeyEvent.VK_DELETE, the key keyPressed handles for the active trace; the
			// value is set only in edit mode, the only mode in which keyPressed acts.
			earthSelectAction.putValue(encodedStrings[7], 127);
		}
		return earthSelectAction;
	}

	private Action createMoveAction(HorizonSet horizonSet, ViewerModel2 viewerModel2) {
		// The label prefix depends on whether this layer is the viewer's layer for its own unit.
		return new ActionItem(this, (isCurrentLayer() ? encodedStrings[1] : encodedStrings[2]) + encodedStrings[3] + viewerModel2.getTypeLabel() + "", horizonSet, viewerModel2);
	}

	private Action createSaveAction(HorizonSet horizonSet) {
		ToolAction menuActionItem = new MenuActionItem(this, encodedStrings[9], horizonSet);
		if (isEditing()) {
			// 83 equals KeyEvent.VK_S, the key keyPressed handles for the active trace.
			menuActionItem.putValue(encodedStrings[7], 83);
		}
		return menuActionItem;
	}

	private Action createCopyAction(HorizonSet horizonSet) {
		return new ModelAction(this, encodedStrings[0], horizonSet);
	}

	private Action createToggleAction() {
		return new ToggleAction(this, encodedStrings[5], ((Boolean) this.layer.snapEnabled.getValue()).booleanValue());
	}

	private Action createSecondaryToggleAction() {
		return new ToggleBooleanAction(this, encodedStrings[8], ((Boolean) this.layer.fillEnabled.getValue()).booleanValue());
	}

	private boolean isCurrentLayer() {
		// Reference comparison: true only when the viewer returns this exact layer object for the
		// unit.
		return this.layer == getViewerModel().getViewerFor(this.layer.getUnit());
	}

	private void copyTraceTo(HorizonSet horizonSet, ViewerModel2 viewerModel2) {
		// Nothing is added when removal from this layer fails, so the trace cannot end up in both
		// layers.
		if (!this.layer.removeTrace(horizonSet)) {
			return;
		}
		HorizonSet createItem = viewerModel2.createItem();
		createItem.replacePoints(horizonSet.getPoints());
		viewerModel2.addTrace(createItem);
	}

	private void moveTraceToLayer(HorizonSet horizonSet) {
		if (!this.layer.removeTrace(horizonSet)) {
			return;
		}
		// The target layer is looked up from the trace's key, not from the active annotation.
		ViewerModel2 viewerFor = getViewerModel().getViewerFor(horizonSet.getKey());
		HorizonSet createItem = viewerFor.createItem();
		createItem.replacePoints(horizonSet.getPoints());
		viewerFor.addTrace(createItem);
	}

	/**
	 * Returns the nearest distance and the list of actions for a pointer position, or null when
	 * neither test hits and snapping is off or has no distance.
	 */
	public P2 findHitAt(int i, int i2) {
		if (!isActive()) {
			return null;
		}
		Point point = new Point(i, i2);
		P2 findHit = findHit(point);
		P2 hitTestSample = hitTestSample(point);
		HorizonSet horizonSet = findHit == null ? null : (HorizonSet) findHit._1();
		HorizonSet horizonSet2 = hitTestSample == null ? null : (HorizonSet) hitTestSample._1();
		double distanceTo = distanceTo(point);
		boolean snapping = ((Boolean) this.layer.snapEnabled.getValue()).booleanValue() && !Double.isNaN(distanceTo);
		if (horizonSet == null && horizonSet2 == null && !snapping) {
			return null;
		}
		// NaN distances and missing hits count as Double.MAX_VALUE. A trace hit at 3.0 with no
		// sample hit and a NaN snap distance gives 3.0.
		double min = MathUtil.min(new double[]{findHit == null ? Double.MAX_VALUE : ((Double) findHit._2()).doubleValue(), hitTestSample == null ? Double.MAX_VALUE : ((Double) hitTestSample._2()).doubleValue(), Double.isNaN(distanceTo) ? Double.MAX_VALUE : distanceTo});
		List arrayList = new ArrayList<>(3);
		// Outside edit mode the layer's reset and split actions come first; the toggles follow,
		// then actions for the trace hit and the sample hit.
		if (!isEditing()) {
			arrayList.add(this.layer.createResetAction(this.model));
			arrayList.add(this.layer.createSplitAction());
		}
		if (!this.layer.isDefaultType()) {
			arrayList.add(createToggleAction());
		}
		arrayList.add(createSecondaryToggleAction());
		ViewerModel2 activeAnnotation = getViewerModel().getActiveAnnotation();
		if (horizonSet != null) {
			arrayList.add(createDeleteAction(horizonSet));
			if (!this.layer.isDefaultType()) {
				arrayList.add(createSaveAction(horizonSet));
			}
			if (activeAnnotation != null && activeAnnotation.getUnit().equals(this.layer.getUnit())) {
				arrayList.add(createMoveAction(horizonSet, activeAnnotation));
			}
		}
		if (horizonSet2 != null) {
			arrayList.add(createCopyAction(horizonSet2));
		}
		return P.p(Double.valueOf(min), arrayList);
	}

	@Override
	protected Cursor cursorFor(InteractionHandler interactionHandler) {
		// Predefined cursor 1 is Cursor.CROSSHAIR_CURSOR, used for every handle.
		return Cursor.getPredefinedCursor(1);
	}

	public boolean isIndexSelected(int i, Collection collection) {
		// An empty collection or an index at or past the end of the selected items gives false.
		if (collection.size() == 0) {
			return false;
		}
		List list = (List) this.layer.selectedItems.getValue();
		if (i >= list.size() || !collection.contains(list.get(i))) {
			return false;
		}
		return true;
	}

	public void attachAction(Action action, HorizonSet horizonSet) {
		action.addPropertyChangeListener(new ActiveStateListener(this, horizonSet));
	}

	/**
	 * Package-level static bridges let helper classes reach the private and protected members of
	 * an editor instance.
	 */
	static boolean peekCanEdit(TraceEditor traceEditor) {
		return traceEditor.releaseSelection();
	}

	static void pokeReplaceSample(TraceEditor traceEditor, PointHandle4 pointHandle4) {
		traceEditor.replaceSample(pointHandle4);
	}

	static boolean pokeRemoveSample(TraceEditor traceEditor, PointHandle4 pointHandle4) {
		return traceEditor.removeSample(pointHandle4);
	}

	static void pokeCopyTraceTo(TraceEditor traceEditor, HorizonSet horizonSet, ViewerModel2 viewerModel2) {
		traceEditor.copyTraceTo(horizonSet, viewerModel2);
	}

	static void pokeMoveTrace(TraceEditor traceEditor, HorizonSet horizonSet) {
		traceEditor.moveTraceToLayer(horizonSet);
	}

	/**
	 * A one-character input gets an extra XOR before decrypt; longer inputs pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4f;
		}
		return chars;
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, so the key sequence
	 * repeats every five characters; the result is interned.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
