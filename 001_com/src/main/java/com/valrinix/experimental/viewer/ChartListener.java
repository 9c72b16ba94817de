package com.valrinix.experimental.viewer;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * The chart data of a {@link ProjectViewPanel} tab: the values its settings' scale model computed, one per step
 * of the scale. Follows the settings only while the chart is showing.
 */
class ChartListener extends AbstractXYDataset implements HierarchyListener, ChangeListener {
    final ViewerSettings2 settings;

    ChartListener(ViewerSettings2 settings) {
        this.settings = settings;
    }

    private List values() {
        return ViewerSettings2.settingsOf(settings) == null ? null : (List) settings.changeHandler.getValue();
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
        List values = values();
        return values == null ? 0 : values.size();
    }

    @Override
    public Number getX(int series, int item) {
        return Float.valueOf(ViewerSettings2.settingsOf(settings).valueAt(item));
    }

    @Override
    public Number getY(int series, int item) {
        return (Number) values().get(item);
    }

    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;
        if (event.getComponent().isShowing()) {
            settings.changeHandler.addChangeListener(this);
            fireDatasetChanged();
        } else {
            settings.changeHandler.removeChangeListener(this);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        fireDatasetChanged();
    }
}
