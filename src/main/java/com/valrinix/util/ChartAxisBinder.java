/*
 * Keeps a chart's two axes matched to the minimum and maximum that a DataStore2 reports for the
 * value whose label equals each axis label. setSource moves this binder's registration from the
 * old store to the new one and refreshes both axes at once. After that, each store change arrives
 * through handle, which resets only the axes labelled like the changed item. setChart adds one
 * shared AxisRangeListener to both axes, and updateContent does nothing until both a source and a
 * chart are present.
 */
package com.valrinix.util;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.XYPlot;

public class ChartAxisBinder extends ChartInfoPanel implements ChangeHandler {
    private static final Logger logger = Logger.getLogger(ChartAxisBinder.class.getName());

    private DataStore2 source;
    /**
     * Built once in the constructor, so setChart adds this same instance to both axes.
     */
    private final AxisChangeListener axisListener;

    public ChartAxisBinder() {
        axisListener = new AxisRangeListener(this);
    }

    public void setSource(DataStore2 coord) {
        // The binder leaves the old store first, so that store no longer calls handle here. A null
        // argument only detaches and skips the refresh.
        if (source != null) {
            source.removeListener(this);
        }

        source = coord;

        if (source != null) {
            source.addListener(this);
            // The axes are refreshed right away so they show the new store's bounds without
            // waiting for a change event.
            updateContent();
        }
    }

    @Override
    public JPanel buildPanel() {
        return null;
    }

    @Override
    protected JComponent createContentComponent() {
        return null;
    }

    @Override
    protected JLabel createLabel() {
        return null;
    }

    @Override
    public void setChart(JFreeChart c) {
        super.setChart(c);
        XYPlot plot = c.getXYPlot();
        plot.getRangeAxis().addChangeListener(axisListener);
        plot.getDomainAxis().addChangeListener(axisListener);
    }

    @Override
    protected void updateContent() {
        if (source == null || chart == null) {
            return;
        }

        XYPlot plot = chart.getXYPlot();

        //set each axis range from the source's bounds for the value with the axis label
        ValueAxis rangeAxis = plot.getRangeAxis();
        // The axis label is the lookup key, and with no matching ValueSpec the axis is left as it
        // was. For example, a range axis labelled like a spec whose store minimum is 2 and maximum
        // is 9 gets the range 2 to 9.
        ValueSpec info = source.findByLabel(rangeAxis.getLabel());
        if (info != null) {
            double min = source.getMinValue(info);
            double max = source.getMaxValue(info);
            rangeAxis.setRange(min, max);
        }
        ValueAxis domainAxis = plot.getDomainAxis();
        info = source.findByLabel(domainAxis.getLabel());
        if (info != null) {
            double min = source.getMinValue(info);
            double max = source.getMaxValue(info);
            domainAxis.setRange(min, max);
        }
    }

    private void applyRange(ValueSpec info) {
        // Runs for a single changed item, not for both lookups as updateContent does.
        if (source == null || chart == null || info == null) {
            return;
        }

        XYPlot plot = chart.getXYPlot();

        ValueAxis rangeAxis = plot.getRangeAxis();
        // An axis is reset only when its label equals the item's label, so a change to one value
        // leaves the other axis untouched.
        if (info.getLabel().equals(rangeAxis.getLabel())) {
            double min = source.getMinValue(info);
            double max = source.getMaxValue(info);
            rangeAxis.setRange(min, max);
        }

        ValueAxis domainAxis = plot.getDomainAxis();
        if (info.getLabel().equals(domainAxis.getLabel())) {
            double min = source.getMinValue(info);
            double max = source.getMaxValue(info);
            domainAxis.setRange(min, max);
        }
    }

    @Override
    public void handle(DataStore2 source, ValueSpec item) {
        // Each store notification is narrowed to the axes that carry the changed item's label.
        applyRange(item);
    }

    /**
     * Lets package code read the private source of a given binder.
     */
    static DataStore2 getSource(ChartAxisBinder chartAxisBinder) {
        return chartAxisBinder.source;
    }


    static Logger getLogger() {
        return logger;
    }
}
