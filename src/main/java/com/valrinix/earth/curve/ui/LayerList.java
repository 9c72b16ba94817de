/*
 * A list of CurveModel items belonging to one TrackModel. Each add, set or remove sets the item's
 * cached model to the owner or to null. It then calls refreshLinks, which gives a color to each
 * item without one and recomputes the overall range. The AbstractList overrides route to the typed
 * methods, so generic List calls follow the same rules.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.math.Range2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

class LayerList
    extends AbstractList
{
    /**
     * Starts at the default range and is recomputed on each mutation through updateRange.
     */
    private Range2 range = TrackModel.DEFAULT_RANGE;
    private List items = new ArrayList();
    final TrackModel owner;

    LayerList(TrackModel owner)
    {
        this.owner = owner;
    }

    LayerList copy()
    {
        // The copy gets the same items directly, bypassing addItem. Its range therefore stays at
        // the default until updateRange is called on it.
        LayerList layers = new LayerList(owner);
        layers.items.addAll(items);
        return layers;
    }

    public CurveModel getItem(int index)
    {
        return (CurveModel) items.get(index);
    }

    public int size()
    {
        return items.size();
    }

    public CurveModel setItem(int index, CurveModel item)
    {
        // The new item is adopted before the swap, and the item it replaces is detached
        // afterwards.
        adopt(item);
        CurveModel oldItem = (CurveModel) items.set(index, item);
        oldItem.setCachedModel((TrackModel) null);
        refreshLinks();
        return oldItem;
    }

    private void adopt(CurveModel item)
    {
        item.setCachedModel(owner);
    }

    public void addItem(int index, CurveModel item)
    {
        adopt(item);
        items.add(index, item);
        refreshLinks();
    }

    public CurveModel removeItem(int index)
    {
        CurveModel item = (CurveModel) items.remove(index);
        item.setCachedModel((TrackModel) null);
        refreshLinks();
        return item;
    }

    public void moveUp(CurveModel item)
    {
        int index = indexOf(item);
        if (index > 0) {
            // Moving works as a remove followed by an insert one place earlier, so refreshLinks
            // runs twice. An item already at index 0 is left in place.
            removeItem(index);
            addItem(index - 1, item);
        }
    }

    public void moveDown(CurveModel item)
    {
        int index = indexOf(item);
        // The last item is left in place; for example, with three items, index 2 does not move.
        if (index < size() - 1) {
            removeItem(index);
            addItem(index + 1, item);
        }
    }

    // Items without an appearance get one from the palette, chosen against those already in use
    private void refreshLinks()
    {
        // Colors already set are collected first. Each newly chosen color is added to that list
        // too, so later items in the same pass are chosen against it.
        List used = new ArrayList();
        List missing = new ArrayList();
        for (CurveModel item : (Iterable<CurveModel>) this) {
            if (item.getColor() == null) {
                missing.add(item);
            } else {
                used.add(item.getColor());
            }
        }
        for (CurveModel item : (List<CurveModel>) missing) {
            item.setColor(TrackModel.getUiFactory().findUnusedColor(used));
            used.add(item.getColor());
        }
        updateRange();
    }

    public void updateRange()
    {
        // Items whose lower or upper bound is null are skipped. The range is the smallest lower
        // and the largest upper bound; for example, 0..10 and 5..20 give 0..20.
        if (size() == 0) {
            range = TrackModel.DEFAULT_RANGE;
        }
        double min = Double.MAX_VALUE;
        double max = Double.NEGATIVE_INFINITY;
        for (CurveModel item : (Iterable<CurveModel>) this) {
            ScaleSettings itemRange = item.getRangeCopy();
            if (itemRange.getLowerBound() != null && itemRange.getUpperBound() != null) {
                min = Math.min(min, itemRange.getLowerBound().doubleValue());
                max = Math.max(max, itemRange.getUpperBound().doubleValue());
            }
        }
        range = new Range2(Double.valueOf(min), Double.valueOf(max));
        // When no item gave both bounds, min stays Double.MAX_VALUE and max stays negative
        // infinity. Any result that is not non-empty falls back to the default range.
        if (!range.isNonEmpty()) {
            range = TrackModel.DEFAULT_RANGE;
        }
    }

    public Range2 getRange()
    {
        return range;
    }

    /**
     * The generic List methods cast to CurveModel and delegate, so a non-CurveModel element raises
     * a ClassCastException.
     */
    @Override
    public Object remove(int index)
    {
        return removeItem(index);
    }

    @Override
    public void add(int index, Object element)
    {
        addItem(index, (CurveModel) element);
    }

    @Override
    public Object set(int index, Object element)
    {
        return setItem(index, (CurveModel) element);
    }

    @Override
    public Object get(int index)
    {
        return getItem(index);
    }
}
