/*
 * On each change, reads the seismic source's end line as a double array. When that array is
 * non-null, it queues a cache update on the Swing event thread, handing over this listener and the
 * values. The constructor only stores its arguments, which the queued task receives along with
 * this listener.
 */
package com.valrinix;

import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ValueWrapper;

class SliceUpdateListener implements ChangeListener {
    final FormDialogListener display;
    final ValueWrapper seismicSource;
    final LinkedHashMap attributeMap;
    final String nameA;
    final String nameB;
    final String nameC;
    final AbstractDescriptor horizon;
    final SeismicViewerModel wellSettings;
    final boolean flagA;
    final boolean flagB;
    final List items;
    final WellDataModel colorMap;
    final ModelAttribute sampleProvider;

    SliceUpdateListener(FormDialogListener display, ValueWrapper seismicSource, LinkedHashMap attributeMap,
                        String nameA, String nameB, String nameC, AbstractDescriptor horizon,
                        SeismicViewerModel wellSettings, boolean flagA, boolean flagB, List items,
                        WellDataModel colorMap, ModelAttribute sampleProvider) {
        this.display = display;
        this.seismicSource = seismicSource;
        this.attributeMap = attributeMap;
        this.nameA = nameA;
        this.nameB = nameB;
        this.nameC = nameC;
        this.horizon = horizon;
        this.wellSettings = wellSettings;
        this.flagA = flagA;
        this.flagB = flagB;
        this.items = items;
        this.colorMap = colorMap;
        this.sampleProvider = sampleProvider;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The cast expects a double array, so an end line of any other type throws
        // ClassCastException.
        double values[] = (double[]) seismicSource.endLine();
        // A null result skips the update, so nothing is queued for that event.
        if (values != null)
            SwingUtilities.invokeLater(new CacheUpdateTask(this, values));
    }
}
