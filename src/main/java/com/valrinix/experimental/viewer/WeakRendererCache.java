/*
 * Caches, for each viewer model, the list its cache maps lazily through a RowFactory. Keys are
 * held weakly in a WeakHashMap. Lookups are synchronized, so concurrent callers for one model get
 * one shared list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ObservableList;

import java.util.Map;
import java.util.WeakHashMap;

public class WeakRendererCache {
    private final ViewModelBase model;
    private final Map cache = new WeakHashMap();

    public WeakRendererCache(ViewModelBase modelBase) { model = modelBase; }

    public synchronized ObservableList getRenderer(BaseViewerModel baseViewerModel) {
        ObservableList renderer = (ObservableList)cache.get(baseViewerModel);

        // A missing entry, including one cleared from the weak map, is built and stored before it
        // is returned.
        if (renderer == null) {
            cache.put(baseViewerModel, renderer = baseViewerModel.getCache().mapLazy(new RowFactory(this, baseViewerModel)));
        }

        return renderer;
    }

    /** getRenderer, as the model view panel names it. */
    public ObservableList get(BaseViewerModel baseViewerModel) {
        return getRenderer(baseViewerModel);
    }

    static ViewModelBase getModel(WeakRendererCache cache) {
        return cache.model;
    }
}
