package com.valrinix;

import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

/**
 * Repaints depth labels when any of the chart settings in its list changes: ListSyncListener moves its
 * listener onto the settings the list holds (only what ListSyncListener reads of the lost renderer).
 */
class DepthLabelRenderer {
    private final ValueWrapper data;
    private final ChangeListener repaint;

    DepthLabelRenderer(ValueWrapper data, ChangeListener repaint) {
        this.data = data;
        this.repaint = repaint;
        // Registered in the constructor, so the listener follows the list from the start.
        data.addChangeListener(new ListSyncListener(this));
    }

    static ValueWrapper getData(DepthLabelRenderer r) {
        return r.data;
    }

    static ChangeListener getListener(DepthLabelRenderer r) {
        return r.repaint;
    }

    /**
     * Returns the same listener as getListener.
     */
    static ChangeListener getDisplayListener(DepthLabelRenderer r) {
        return r.repaint;
    }
}
