package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;
import com.valrinix.util.Property;

/**
 * The base of the viewer's data models (wells and the layers loaded beside them): a named model item.
 */
public abstract class BaseViewerModel extends NamedModelItem implements WellGroup, ModelNode {
    /** The curve models (curves), as the hover panel goes through a well model's curves. */
    public java.util.List getItems() {
        // The same list as curves, layers and getCache.
        return curves.getElements();
    }

    /** Run-time switch the model classes read; off unless set. */
    public static boolean legacyMode;

    /** The curve models ({@link AbstractCurveModel}) shown for this model. */
    private final ItemList2 cache = new ItemList2();
    /** cache, as the well views' sorted curve list (curves) and the 3-D overlay (layers) read it. */
    public final ItemList2 curves = cache, layers = cache;

    /** How the model is drawn: its colour, labels and axes; highlighted while picked out in the views. */
    private final DisplaySettings display = new DisplaySettings();
    /**
     * Shared with display, so setting either name changes the settings.
     */
    public final Property highlightFlag = display.highlighted;
    /** Whether the curve models' markers and labels are shown (the settings' label switch). */
    public final Property gatherValue = display.showLabels;

    /** The curve model (of getCache) picked out for editing; the settings panel names it also changeHolder. */
    public final com.valrinix.util.ObservableValue selection = new com.valrinix.util.ObservableValue(), changeHolder = selection;
    /** selection, as the mouse handler reads the curve model the gestures go to. */
    public final com.valrinix.util.ObservableValue curveSource = selection, itemStore = selection;
    /** The model's switch the settings panel checks when turned on (licence, files it would replace) and turns back off (refreshFunction). */
    public final com.valrinix.util.ObservableValue stateValue = new com.valrinix.util.ObservableValue(null, false), refreshFunction = stateValue;
    /** Set while the model has edits not yet saved. */
    public final com.valrinix.util.ObservableValue dirtyFlag = new com.valrinix.util.ObservableValue(null, false);
    /** The curve models (cache), as the curve renderers follow the model's data. */
    public final com.valrinix.util.Observable2 dataBinding = cache;

    /** Its switch (enabled) and name, as the settings panel's toggle button shows it (ModelNode). */
    public com.valrinix.util.ObservableValue getValueProperty() {
        // The same holder as headerVisible, layersReady and visibleProperty.
        return enabled;
    }

    public String getName6() {
        // The same as getName.
        return getName();
    }

    /** The key of the source the model comes from (its name), as the settings panel finds the others on the same files. */
    public String getSourceKey() {
        // String.valueOf gives "null" for a missing name, so all unnamed models share one key.
        return String.valueOf(getName());
    }

    /** Whether the model's data is usable (its status OK), as the settings panel enables its switch. */
    public final com.valrinix.util.ValueWrapper enabledValue = com.valrinix.util.Thunk.withDefault(status, RunStatus.OK);
    /** The attribute (a field view) the model is coloured by, and whether its layers are fixed (their panel hidden). */
    public final com.valrinix.util.ObservableValue modelState = new com.valrinix.util.ObservableValue(),
            fixedState = new com.valrinix.util.ObservableValue(null, false);

    /** enabled, as the session reader names it for a loaded project or well, and its setter. */
    public final com.valrinix.util.ObservableValue headerVisible = enabled;

    /** Hooks a model fills in: applyChange once its settings changed (flag: whether its data goes too), prepare before it is shown. */
    public void applyChange(boolean flag) {
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void prepare() {
    }

    public void setVisible(boolean visible) {
        // Notifies enabled's listeners, so every alias of enabled hears the change.
        enabled.setValueNotify(visible);
    }

    /** Whether the model is drawn: its switch (enabled). */
    public com.valrinix.util.ObservableValue visibleProperty() {
        return enabled;
    }

    /** The model's name, as the well views' title label shows it. */
    public final com.valrinix.util.ObservableValue titleBinding = name, title = name;
    /** Whether the model's layers are drawn (its switch, enabled), as the curve renderers read it. */
    public final com.valrinix.util.ObservableValue layersReady = enabled;

    /** The curve models the model's 3-D renderers draw, and the curve list (cache) they repaint on. */
    public final CurveSourceHolder sourceHolder = new CurveSourceHolder();
    /**
     * The same list as cache and dataBinding.
     */
    public final com.valrinix.util.Observable2 layerChange = cache;

    /** Whether its layers are drawn (layersReady). */
    public boolean isReady() {
        // Only Boolean.TRUE counts; null or false gives false.
        return Boolean.TRUE.equals(layersReady.getValue());
    }

    /** getGather, as the well profiles name it. */
    public boolean hasGather() {
        return getGather();
    }

    /** Whether the switch (stateValue) is on. */
    public boolean getGather() {
        // Only Boolean.TRUE counts; null or false gives false.
        return Boolean.TRUE.equals(stateValue.getValue());
    }

    /** Clears the model's unsaved-edits flag (dirtyFlag). */
    public void clearBusy() {
        // Notifies listeners even when the flag is already false.
        dirtyFlag.setValueNotify(false);
    }

    /** The name the model is shown by (getName), as the session writer saves it. */
    public String getDisplayName() {
        return getName();
    }

    public DisplaySettings getLayers() {
        return display;
    }

    public ItemList2 getCache() {
        return cache;
    }

    /** Recomputes the curve models shown for this model, telling their listeners if they changed. */
    public void refreshLayers() {
        // Listeners of curves, layers, dataBinding and layerChange hear it too, since all are
        // cache.
        cache.refresh();
    }

    /** Callers name getCache also curveList and getCurves. */
    public ItemList2 getCurves() {
        return cache;
    }

    /** Callers name getCache also curveList. */
    public ItemList2 curveList() {
        // Every curve-list getter returns this one list.
        return cache;
    }
}
