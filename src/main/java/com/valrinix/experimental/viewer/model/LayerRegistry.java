package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ItemList2;

/** The session's layers (its wells and world data), which also hand out the view of each product type (the session's views). */
public class LayerRegistry extends ItemList2 {
    private final ViewerCurveRegistry views;

    public LayerRegistry(ViewerCurveRegistry views) {
        this.views = views;
    }

    /** The view of the given product type, made when there is none yet. */
    public ViewerModel3 getLayer(NamedRegistryItem type) {
        // The view comes from the session's views, not from this list's own items.
        return views.getOrAddView(type);
    }

    /** Registers a product's view with the session's views, unless they hold it already. */
    public void addLayer(ViewerModel3 view) {
        // The check keeps a view that is already held from being added a second time.
        if (!views.itemProperty.contains(view))
            views.add(view);
    }
}
