/*
 * Function from a seismic kind to its view component. Each component is built once from the kind's
 * surface view and reused on later calls.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.ProductViewSource;

import fj.F;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

class ViewComponentCache
        implements F {
    /**
     * Keyed by kind. No code here removes an entry, so each component lives as long as this
     * object.
     */
    Map cache;
    final ProductViewSource model;
    final BaseViewerPanel factory;

    ViewComponentCache(BaseViewerPanel seismicviewerpanelfactory, ProductViewSource productviews) {
        factory = seismicviewerpanelfactory;
        model = productviews;
        cache = new HashMap();
    }

    public JComponent getComponent(SeismicKind seismickind) {
        // A null kind gets a fresh empty panel on every call, and it is never cached.
        if (seismickind == null)
            return new JPanel();
        JComponent jcomponent = (JComponent) cache.get(seismickind);
        if (jcomponent == null) {
            ProductModel3 productmodel3 = model.getSurfaceView(seismickind);
            // Built with four fixed flags and the view setting looked up for this kind, then
            // cached under that kind.
            jcomponent = factory.createVolumeView(productmodel3, false, false, true, true, factory.views.lookupValue(seismickind), seismickind).build();
            cache.put(seismickind, jcomponent);
        }
        return jcomponent;
    }

    public Object f(Object obj) {
        return getComponent((SeismicKind) obj);
    }
}
