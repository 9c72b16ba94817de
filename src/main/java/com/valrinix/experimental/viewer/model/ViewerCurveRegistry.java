package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ItemList2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.ChangeListener;

/**
 * The display settings (views) of the product types of a session, one view per product type; the project
 * loader fills it, the viewer models look their views up in it. The views of all registries are also kept
 * by product type, for the product lists.
 */
public class ViewerCurveRegistry {
    /** The views of all registries, by product type. */
    static final Map productsByType = new HashMap();

    /** The views of this registry. */
    public final ItemList2 itemProperty = new ItemList2();
    /** Whether the registry holds any views (itemProperty), as the colour buttons show. */
    public final com.valrinix.util.Thunk visibility = new com.valrinix.util.Thunk(new com.valrinix.util.ChangeSource[] {itemProperty}) {
        @Override
        protected Object compute() {
            // Recomputed whenever itemProperty changes, so it turns false again after clear.
            return Boolean.valueOf(!itemProperty.isEmpty());
        }
    };
    /** itemProperty, as the layer property panels offer the views to choose from. */
    public final ItemList2 choices = itemProperty;
    /** choices, as the well settings panel offers the fields to colour by. */
    public final ItemList2 fields = choices;
    /** choices, as the horizon settings panel names them. */
    public final ItemList2 titleProperty = choices;
    /** The views, as the layer selection panel's default-view combo lists them. */
    public final ItemList2 layerBox = choices;
    /** Registers a view that a watched value changes to. */
    public final ChangeListener changeListener = new ProductChangeListener(this);

    private final Map viewsByType = new HashMap();
    /** visibility, as the horizon form shows its result row while there are views. */
    public final com.valrinix.util.Thunk visible = visibility;

    /** getOrAddView, as the horizon form picks the view of its product type. */
    public ViewerModel3 getPreset(final NamedRegistryItem type) { return getOrAddView(type); }

    /** getOrAddView, as the RMO sample product's volumes name it. */
    public ViewerModel3 getItem(final NamedRegistryItem type) { return getOrAddView(type); }

    /** The view of the given product type, made and registered when there is none yet. */
    public synchronized ViewerModel3 getOrAddView(final NamedRegistryItem type) {
        // Synchronized, so two callers asking for one type cannot make two views.
        ViewerModel3 view = (ViewerModel3) viewsByType.get(type);
        if (view == null) {
            view = new ViewerModel3(type);
            register(view);
        }
        return view;
    }

    /** The view of the product type of the given name (the session reader's), made and registered when there is none yet;
     * the default view for a name no product type has. */
    public synchronized ViewerModel3 getOrCreateView(final String name) {
        // A registered view whose type has the name wins before the type registry is asked; a null
        // name goes straight to the default view.
        final ViewerModel3 view = name == null ? null : viewByKey(name);
        if (view != null)
            return view;
        final NamedRegistryItem type = name == null ? null : NamedRegistryItem.find(name);
        // A name no product type has gets defaultView, which is not registered in this registry.
        return type == null ? defaultView() : getOrAddView(type);
    }

    /** getOrAddView, as the curve viewer's preset rows name it. */
    public ViewerModel3 forItem(final NamedRegistryItem type) {
        return getOrAddView(type);
    }

    /** getOrAddView, as the edges process names it. */
    public ViewerModel3 setValue(final NamedRegistryItem type) {
        return getOrAddView(type);
    }

    public synchronized void register(final ViewerModel3 view) {
        // One view per type: a later view of the same type replaces the earlier one both in the
        // map and in itemProperty.
        final Object old = viewsByType.put(view.dataSet, view);
        if (old != null) {
            itemProperty.removeItem(old);
        }
        itemProperty.addItem(view);
        // The shared map is locked on itself, apart from this registry's lock; the latest registry
        // to register a type wins there.
        synchronized (productsByType) {
            productsByType.put(view.dataSet, view);
        }
    }

    /**
     * Same as register.
     */
    public void add(final ViewerModel3 view) {
        register(view);
    }

    /**
     * Leaves productsByType as is, so defaultView and allViews still see this registry's views
     * after clearing.
     */
    public synchronized void clear() {
        viewsByType.clear();
        itemProperty.clearAll();
    }

    /** The view whose product type has the given name, or null. */
    public synchronized ViewerModel3 viewByKey(final String key) {
        for (final Iterator it = viewsByType.values().iterator(); it.hasNext(); ) {
            final ViewerModel3 view = (ViewerModel3) it.next();
            // A null key throws here; getOrCreateView checks for null before calling.
            if (key.equals(view.dataSet.getName())) {
                return view;
            }
        }
        return null;
    }

    /** viewByKey, as the layer reader looks its inputs up. */
    public ViewerModel3 lookup(final String key) {
        return viewByKey(key);
    }

    /** lookup, as the session reader names it. */
    public ViewerModel3 get(final String key) {
        return lookup(key);
    }

    /** The view of the default product type: the one registered, else a new one. */
    public static ViewerModel3 defaultView() {
        synchronized (productsByType) {
            final ViewerModel3 view = (ViewerModel3) productsByType.get(NamedRegistryItem.defaultItem);
            // The new view is not registered, so each call without a registered default returns a
            // fresh one.
            return view != null ? view : new ViewerModel3();
        }
    }

    /** The view of a crossplot layer's 0-1 flags: transparent at 0, the layer's colour (the given value) at 1. */
    public static ViewerModel3 findView(com.valrinix.util.ValueWrapper colour) {
        // A new model each call, not registered anywhere.
        return new RangeAdjustmentModel(NamedRegistryItem.DEFAULT, colour);
    }

    /** The views of all registries. */
    public static Collection allViews() {
        synchronized (productsByType) {
            // A copy taken under the lock, so callers may iterate while registries change.
            return new ArrayList(productsByType.values());
        }
    }

    /** The product type a horizon's times or depths are drawn with: the preset in the attribute's unit (T(z) in ms, else Z(t) in metres). */
    public NamedRegistryItem getRegistry(final com.valrinix.experimental.viewer.model.horizon.HorizonAttribute type) {
        // Compared by identity with presetTz's parameter; any other provider gets presetZt.
        return type.getProvider() == NamedRegistryItem.presetTz.parameter ? NamedRegistryItem.presetTz : NamedRegistryItem.presetZt;
    }
}
