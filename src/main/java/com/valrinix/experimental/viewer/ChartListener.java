/*
 * Adapts the settings' changeHandler list into a single-series JFreeChart dataset, where item i
 * plots at minimum plus i times step. It subscribes to the handler only while the chart's
 * component is showing. It fires a dataset change on each switch of subscription and on each
 * change of the handler.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.data.xy.AbstractXYDataset;

/** The settings' curve (one value per step from the minimum), followed while its chart is showing. */
class ChartListener extends AbstractXYDataset implements HierarchyListener, ChangeListener {
    final ViewerSettings2 settings;

    ChartListener(ViewerSettings2 settings) {
        this.settings = settings;
    }

    /**
     * A null list reads as empty, so the series then has zero items.
     */
    private List values() {
        List list = (List) settings.changeHandler.getValue();
        return list == null ? Collections.EMPTY_LIST : list;
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return settings.name;
    }

    @Override
    public int getItemCount(int series) {
        return values().size();
    }

    /**
     * For example, minimum 10, step 0.5 and item 4 give 12.
     */
    @Override
    public Number getX(int series, int item) {
        return settings.getMinimum() + item * settings.getStep();
    }

    @Override
    public Number getY(int series, int item) {
        return (Number) values().get(item);
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0)
            return;
        // Listening only while showing keeps hidden charts from reacting. The firing below lets a
        // chart shown again read values that changed in the meantime.
        if (e.getComponent().isShowing())
            settings.changeHandler.addChangeListener(this);
        else
            settings.changeHandler.removeChangeListener(this);
        fireDatasetChanged();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        fireDatasetChanged();
    }
}
