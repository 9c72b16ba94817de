/*
 * Shows a chart of several named traces in a dialog while it is being built, then takes points
 * through addSample. Each trace keeps its points in a map keyed by sample index. When a new point
 * lands next to an index already there, a blue line annotation joins the two, so lines link only
 * consecutive indices, in whatever order the points arrive. Either axis can be put on a log10
 * scale before values are stored.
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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class XYLinePlot {
    private XYPlot plot;
    private XYSeries[] series;
    /**
     * One map per trace, from sample index to the stored (x, y) pair after any log10. addSample
     * looks up the neighbours i-1 and i+1 here, and addSegment reads the two end points from it.
     */
    TreeMap[] pointsByIndex;


    private final boolean logX;
    private final boolean logY;

    /**
     * Fixed text: index 0 is the dialog title, and index 1 is put before name in the chart title.
     */
    private static String[] encodedStrings = {decodeString(decodeChars("")),
            decodeString(decodeChars(""))};


    /**
     * traceNames sets the number of series. addSample indexes its y array the same way, so y must
     * not be longer than traceNames.
     */
    public XYLinePlot(String xAxis, String yAxis, String[] traceNames, String name, boolean logX, boolean logY) {
        boolean flag = ModelAttribute.enabled;
        this.logX = logX;
        this.logY = logY;
        this.series = new XYSeries[traceNames.length];
        this.pointsByIndex = new TreeMap[traceNames.length];
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (int i = 0; i < series.length; i++) {
            series[i] = new XYSeries(traceNames[i]);
            dataset.addSeries(series[i]);
            pointsByIndex[i] = new TreeMap<Integer, double[]>();
            if (flag) {
                Memento.debugCounter++;
                break;
            }
        }

        JFreeChart chart = ChartFactory.createXYLineChart(encodedStrings[1] + name, xAxis, yAxis, dataset,
                PlotOrientation.VERTICAL, true, true, false);

        plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5d, 5d, 5d, 5d));
        plot.setDomainGridlinePaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.lightGray);
        // Shapes are on and lines are off, so the series draw as points only; the connecting lines
        // come from the annotations that addSegment adds.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
        plot.setRenderer(renderer);

        NumberAxis range = (NumberAxis) plot.getRangeAxis();
        // The range axis fits the data instead of always stretching down to zero, which keeps
        // narrow or log-scaled ranges readable.
        range.setAutoRangeIncludesZero(false);
        ChartPanel chartPanel = new ChartPanel(chart);
        // The chart panel is shown from inside the constructor, before any sample has been added,
        // and later addSample calls change the same plot.
        ComponentFactory.showModalDialog(null, encodedStrings[0], chartPanel, false);
    }

    /**
     * Adds one point per trace at index i, sending y[j] to trace j with the shared x. Example:
     * with indices 1 and 3 already present, adding 2 draws two annotations, 1 to 2 and 2 to 3.
     */
    public void addSample(int i, double x, double[] y) {
        boolean flag = ModelAttribute.enabled;
        for (int j = 0; j < y.length; j++) {
            double xx = x;
            double yy = y[j];
            // Math.log10 of zero gives -Infinity and of a negative value gives NaN, and these are
            // stored unchanged.
            if (logX) {
                xx = Math.log10(xx);
            }
            if (logY) {
                yy = Math.log10(yy);
            }

            series[j].add(xx, yy);
            // A repeated index replaces its map entry and draws new segments to any neighbours;
            // annotations drawn before stay on the plot.
            pointsByIndex[j].put(i, new double[]{xx, yy});
            if(pointsByIndex[j].containsKey(i-1)) {
               addSegment(j, i-1, i);
            }
            if(pointsByIndex[j].containsKey(i+1)) {
               addSegment(j, i, i+1);
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Both indices must already be in trace j's map. Draws a solid blue line of width 1 between
     * the stored points, which are already in log space when logX or logY is set.
     */
    private void addSegment(int j, int i0, int i1) {
        double  [] pt0 = (double[])pointsByIndex[j].get(i0);
        double  [] pt1 = (double[])pointsByIndex[j].get(i1);

        double xx0 = pt0[0];
        double yy0 = pt0[1];
        double xx1 = pt1[0];
        double yy1 = pt1[1];

        int width = 1;
        XYLineAnnotation annot = new XYLineAnnotation(xx0, yy0, xx1, yy1,
                new BasicStroke(width), Color.blue);
        plot.addAnnotation(annot);
    }


    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 'I');
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int b;
        for (int t = 0; (b = chars.length) > t; t++) {
            chars[t] =
                    (char)(chars[t] ^ (t % 5 == 0? '8': t % 5 == 1? '\022': t % 5 == 2?
                            '\017': t % 5 == 3? '\t': 'I'));
        }
        return new String(chars).intern();
    }
}
