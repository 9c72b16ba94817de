/*
 * Drops a removed value, cast to ViewState, from the panel's cache, so any value that is not a
 * ViewState fails the cast.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

class CurvePanelCacheRemover extends NullValueListener {
    final AbstractCurvePanel panel;

    CurvePanelCacheRemover(final AbstractCurvePanel panel) {
        this.panel = panel;
    }

    public void removeItem(final ViewState viewState) {
        AbstractCurvePanel.panelCacheOf(this.panel).remove(viewState);
    }

    @Override
    public void removeValue(final Object o) {
        removeItem((ViewState) o);
    }
}
