package com.valrinix.util;

import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Makes x-y charts (JFreeChart) and their panels from a {@link ChartSpec}; the first dataset is the chart's own, the
 * others are added to its plot drawn the same way.
 */
public class ChartBuilder {

    public static JFreeChart buildChart(ChartSpec spec, XYDataset[] datasets) {
        XYDataset first = datasets.length > 0 ? datasets[0] : null;
        JFreeChart chart = spec.getType() == ChartType.line
                ? createXYChart(spec.getTitle(), spec.getDomainLabel(), spec.getRangeLabel(), first,
                        PlotOrientation.VERTICAL, spec.hasLegend(), true, false)
                : ChartFactory.createScatterPlot(spec.getTitle(), spec.getDomainLabel(), spec.getRangeLabel(), first,
                        PlotOrientation.VERTICAL, spec.hasLegend(), true, false);
        addDatasets(chart, datasets, 1);
        return chart;
    }

    public static ChartPanel createChart(ChartSpec spec, XYDataset[] datasets) {
        ChartPanel panel = new ChartPanel(buildChart(spec, datasets));
        if (spec.getWidth() > 0 && spec.getHeight() > 0) {
            panel.setPreferredSize(new Dimension(spec.getWidth(), spec.getHeight()));
        }
        return panel;
    }

    public static ChartPanel createPanel(ChartSpec spec, XYDataset[] datasets) {
        return createChart(spec, datasets);
    }

    /** A panel for a chart already made, with the given datasets added to its plot. */
    public static ChartPanel createPanel(JFreeChart chart, XYDataset[] datasets) {
        addDatasets(chart, datasets, 0);
        return new ChartPanel(chart);
    }

    public static JFreeChart createXYChart(String title, String domainLabel, String rangeLabel, XYDataset dataset,
            PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        return ChartFactory.createXYLineChart(title, domainLabel, rangeLabel, dataset, orientation, legend, tooltips,
                urls);
    }

    private static void addDatasets(JFreeChart chart, XYDataset[] datasets, int from) {
        XYPlot plot = chart.getXYPlot();
        int index = plot.getDatasetCount();
        for (int i = from; i < datasets.length; i++) {
            if (plot.getDataset() == null) {
                plot.setDataset(datasets[i]);
                continue;
            }
            // a dataset without a renderer of its own is drawn by the plot's first renderer
            plot.setDataset(index++, datasets[i]);
        }
    }
}
