/*
 * Derives viewer-wide values from a source of items through Thunk stages built once in the
 * constructor. One branch casts the items through RecordCaster and feeds both isEnabled and
 * notifyListeners. A second branch casts the items through HandlerCastFunction, and the input
 * listeners, the key-binding range source and the layer source are derived from it. getItemsAt
 * reads the source directly: it keeps the hits from PointFactory items at the smallest distance,
 * then appends the hits from IntRangeProvider items.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValueSource;
import com.valrinix.util.math.MathUtil;

import fj.P2;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is responsible for communicating between
 * a viewer and its items, as well as delivering values from the viewer to the outside world.
 */
public class ViewerInteraction {
    private final ValueSource source;
    private final Thunk cache;
    public final Thunk enabledState;
    private final Thunk mouseMotionSource;
    private final ValueSource mouseSource;
    private final Thunk rangeState;
    private final Thunk rangeSource;
    private final Thunk layerStream;
    private final Thunk layerSource;

    /**
     * Selects a property from each item with PropertyExtractor, then combines the selections with
     * Functions2.anyTrue.
     */
    public static final Thunk createViewerSource(ValueSource source){
        return Thunk.defaultOptions().select(source, new PropertyExtractor())
                .then(Functions2.anyTrue);
    }

    public ViewerInteraction(ValueSource source){
        this.source = source;
        cache = Thunk
                .defaultOptions()
                .mapEach(source, new RecordCaster(this));
        enabledState = createViewerSource(cache);
        mouseMotionSource = Thunk
                .alternativeOptions()
                .mapEach(source, new HandlerCastFunction(this));
        // Every listener getter reads this one value and casts it. It must therefore implement
        // MouseListener, MouseMotionListener, MouseWheelListener and KeyListener, or the getter
        // throws ClassCastException.
        mouseSource = mouseMotionSource.map(new NonEmptyListMapper(this));
        rangeState = Thunk
                .alternativeOptions()
                .select(mouseMotionSource, new DataExtractor(this));
        // This is the value getRangeSource returns and where addChangeListenerFirst registers
        // listeners.
        rangeSource = rangeState.map(new KeyBindingMerger(this));
        layerStream = Thunk.alternativeOptions().select(mouseMotionSource, new SourceLayerFunction(this));
        layerSource = layerStream.map(new CursorSelector(this));
    }


    public void notifyListeners(){

        boolean skipFlag = ViewerFlags.cancelled;
        Object value = this.cache.getValue();
        if (value == null){
            return;
        }
        // The cached value is treated as a list of ThreadInterruptGuard, and interruptOthers is
        // called on each guard in list order.
        List<ThreadInterruptGuard> guards = (List<ThreadInterruptGuard>) value;
        for (ThreadInterruptGuard guard: guards){
            guard.interruptOthers();
            if (skipFlag){
                return;
            }
        }
    }

    /** Listens, before the others, to changes of the key bindings (getRangeSource). */
    public void addChangeListenerFirst(ChangeListener listener) {
        rangeSource.addChangeListenerFirst(listener);
    }

    public boolean isEnabled() {
        // The value is unboxed, so a null value throws NullPointerException.
        return (boolean) enabledState.getValue();
    }


    public MouseListener getMouseListener() {
        return (MouseListener) mouseSource.getValue();
    }

    public MouseMotionListener getMouseMotionListener() {
        return (MouseMotionListener) mouseSource.getValue();
    }

    public MouseWheelListener getMouseWheelListener() {
        return (MouseWheelListener) mouseSource.getValue();
    }

    public ValueSource getRangeSource() {
        return rangeSource;
    }

    public ValueSource getLayerSource() {
        return layerSource;
    }

    public KeyListener getKeyListener() {
        return (KeyListener) mouseSource.getValue();
    }

    /**
     * Polls the current state of the object for items matching the given point on the screen.
     */
    public List getItemsAt(int x, int y) {
        boolean skipFlag = ViewerFlags.cancelled;
        List items = (List) source.getValue();
        if (items  == null || items.isEmpty()) {
            return Collections.emptyList();
        }
        List result = new ArrayList(items.size());

        // Starting at Double.MAX_VALUE makes the first valid distance become the minimum.
        double lowestDistance = Double.MAX_VALUE;
        List<List> picked = new ArrayList<>();

        for (Object item: items){

            if (item instanceof PointFactory){
                PointFactory factory = (PointFactory) item;

                // createPoint returns the item's distance to (x, y) together with the items hit; a
                // null result or a NaN distance is skipped.
                P2<Double, List> lowest = factory.createPoint(x, y);

                if (lowest == null || Double.isNaN(lowest._1()) && !skipFlag){
                    continue;
                }
                double result1 = lowest._1();
                // Nearly equal distances count as a tie and are all kept
                if (MathUtil.nearlyEqual(result1, lowestDistance)){
                    picked.add(lowest._2());
                    if (!skipFlag){
                        continue;
                    }
                }
                // The tie check runs before this comparison, so a tie never resets the list.
                // Example: distances 5.0, 2.0, 2.0 leave picked holding the lists of the two 2.0
                // hits.
                if (result1 < lowestDistance){
                    lowestDistance = result1;

                    // A closer hit replaces all earlier ones
                    picked.clear();
                    picked.add(lowest._2());
                }
            }

            if (skipFlag){
                break;
            }
        }
        // Nearest point hits are flattened into result before any range hits.
        for (List list: picked){
            result.addAll(list);
            if (skipFlag){
                break;
            }
        }
        // Second pass: each IntRangeProvider adds its hits whatever its distance, so an item that
        // implements both interfaces can contribute twice.
        for (Object item: items){

            if (item instanceof IntRangeProvider){
                IntRangeProvider impl = ((IntRangeProvider) item);
                List interactRanges = impl.getItemsAt(x, y);
                if (interactRanges != null && interactRanges.size() > 0){
                    result.addAll(interactRanges);
                }
            }
            if (skipFlag){
                break;
            }
        }

        return result;
    }
}
