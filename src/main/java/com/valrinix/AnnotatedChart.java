/*
 * Plots indexed (depth, value) points as labelled markers on a JFreeChart XY chart and shows the
 * chart panel through ComponentFactory.showModalDialog as soon as it is built. Callers then feed
 * points through addPoint, which adds the marker and its text label to the plot. Each point is
 * also recorded by its index, and a blue line is drawn to any point already stored at the index
 * just before or just after it. Lines therefore join consecutive indices whatever order the points
 * arrive in.
 */
package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.serialisation.Memento;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.TreeMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class AnnotatedChart {
    private final XYPlot plot;
    private static String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};
    private final XYSeries series;
    /**
     * Maps each point index (an autoboxed Integer) to a {depth, value} pair; it is only read to
     * find neighbours when drawing connecting segments.
     */
    private final TreeMap pointsByIndex;

    public AnnotatedChart(String xLegend, String yLegend, String title) {
        boolean a = ModelAttribute.enabled;
        pointsByIndex = new TreeMap();
        series = new XYSeries(strings[0]);
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(series);
        final JFreeChart chart = ChartFactory.createXYLineChart(strings[1] + title,
                xLegend, yLegend,
                dataset,
                PlotOrientation.VERTICAL,
                true, true, false);

        plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainGridlinePaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.lightGray);

        // Lines are off and shapes are on, so the series itself draws only markers. The connecting
        // lines come from addSegment, so they follow index order rather than the depth order in
        // which an XYSeries keeps its items by default.
        final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);

        plot.setRenderer(renderer);
        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // The range axis fits the plotted values instead of being stretched down to zero.
        rangeAxis.setAutoRangeIncludesZero(false);

        final ChartPanel panel = new ChartPanel(chart);
        ComponentFactory.showModalDialog(null, strings[0], panel, false);
        if (Memento.counter != 0) {
            ModelAttribute.enabled = !a;
        }
    }

    /**
     * Example: adding indices 3, then 5, then 4 draws no line for 3 or 5, but adding 4 draws
     * segments 3–4 and 4–5. Re-using an index overwrites only its map entry: the earlier marker,
     * label and segments stay on the plot.
     */
    public void addPoint(int pointIndex, String label, double depth, double value) {
        series.add(depth, value);
        final XYTextAnnotation annotation = new XYTextAnnotation(label, depth, value);
        annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
        plot.addAnnotation(annotation);
        pointsByIndex.put(pointIndex, new double[]{depth, value});
        // Both neighbours are checked separately, so a point that fills a gap is linked on both
        // sides in one call.
        if (pointsByIndex.containsKey(pointIndex - 1)) {
            addSegment(pointIndex - 1, pointIndex);
        }

        if (pointsByIndex.containsKey(pointIndex + 1)) {
            addSegment(pointIndex, pointIndex + 1);
        }
    }


    /**
     * Both indices must already be in pointsByIndex; addPoint checks containsKey before every
     * call, so the lookups here never return null.
     */
    private void addSegment(int idFrom, int idTo) {
        double[] xy1 = (double[]) pointsByIndex.get(idFrom);
        double[] xy2 = (double[]) pointsByIndex.get(idTo);
        double x1 = xy1[0];
        double y1 = xy1[1];
        double x2 = xy2[0];
        double y2 = xy2[1];
        final XYLineAnnotation annotation = new XYLineAnnotation(x1, y1, x2, y2, new BasicStroke(1), Color.blue);
        plot.addAnnotation(annotation);
    }

    // decodes the obfuscated string constants
    private static char[] decodeChars(String enc) {
        final char[] chars = enc.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (((int) chars[0]) ^ (int) 0x00000073);
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x00000053);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x00000064);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x00000047);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x00000051);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x00000073);
                    break;
            }
        }
        return new String(chars).intern();
    }

}
