/*
 * Loads a depth model from a file and turns it into a Swing panel. The panel has a header with the
 * file name and a numeric marker field, above a tabbed pane that holds one ChartTabs component per
 * crossplot type the model reports. A ChartRefreshListener receives every ChartTabs and listens to
 * the marker field, so editing the field reaches all tabs. createChart and applySeriesColors build
 * and colour the line charts, and the package reaches them through chartFor and styleSeries. main
 * picks a file from the command line or a chooser and shows the panel in a frame.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.ChartBuilder;
import com.valrinix.util.ChartSpec;
import com.valrinix.util.ChartType;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.HsbPalette2;
import com.valrinix.util.ui.ScrollableTabbedPane;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * The <code>MediumChartFactory</code> builds crossplot chart panels for depth models, together with their controls.
 */
public class MediumChartFactory {

    /**
     * One loader shared by every buildPanel call.
     */
    private static final LithoFluidFiles files;

    static {
        files = new LithoFluidFiles();
    }


    /**
     * Build a panel of crossplot charts for the given data file.
     */
    public static Component buildPanel(File f) throws IOException {

        // The model is loaded before any Swing component is created, so an IOException leaves
        // nothing half-built.
        DepthModel model = files.load(f);

        // The absolute path is both the tooltip and the source of the displayed name.
        String tip = f.getAbsolutePath();
        return buildModelPanel(FileNames.getDisplayName(tip), tip, model);
    }


    /**
     * Builds a tabbed panel of charts, one tab per crossplot type.
     */
    public static Component buildModelPanel(String n, String tip, DepthModel model) {

        // When CurveDescriptor.debugFlag is nonzero, only the first crossplot type gets a tab.
        boolean DEBUG = CurveDescriptor.debugFlag != 0;

        JLabel labl = new JLabel(n);
        labl.setToolTipText(tip);

        // Accepts values from 1 to 99999 in steps of 1. The width is fixed at 150 pixels and the
        // height keeps the field's preferred value.
        NumericTextField markers = NumericTextField.createFromRange(new DoubleRange(1.0, 99999.0, 1.0), false);
        markers.setPreferredSize(new Dimension(150, (int) markers.getPreferredSize().getHeight()));
        JComponent c1 = new JPanel(new BorderLayout());
        c1.add(new JLabel(strings[5]), strings[3]);
        c1.add(markers);

        JPanel header = new JPanel(new BorderLayout());
        header.add(labl);
        header.add(c1, strings[2]);

        ScrollableTabbedPane tabs = new ScrollableTabbedPane(2);
        CrossplotType[] types = model.getSpaces();
        // The ChartTabs are kept so the listener below can reach all of them, not only the visible
        // tab.
        List panels = new ArrayList(types.length);
        for (CrossplotType t : types) {
            ChartTabs ct = new ChartTabs(t, model);
            panels.add(ct);
            tabs.addTab(t.getDisplayName(), ct.getComponent());
            if (DEBUG)
                break;
        }
        // Registered after the loop, so the listener is built with the complete list of panels.
        markers.addPropertyChangeListener(strings[4], new ChartRefreshListener(panels, markers));

        JPanel p = new JPanel(new BorderLayout());
        p.add(header, strings[6]);
        p.add(tabs);
        return p;
    }


    /**
     * Builds one crossplot component without the header or marker field, and attaches no marker
     * listener.
     */
    public static Component buildTabPanel(DepthModel model, CrossplotType type) {
        ChartTabs tabs = new ChartTabs(type, model);
        return tabs.getComponent();
    }


    /**
     * Gives every dataset a 2-pixel stroke and colours its series in groups of three that share
     * one hue.
     */
    private static void applySeriesColors(ChartPanel charts) {
        boolean DEBUG = CurveDescriptor.debugFlag != 0;

        XYPlot plot = charts.getChart().getXYPlot();
        // One palette serves all datasets, so hues keep advancing from one dataset to the next
        // instead of restarting.
        HsbPalette2 palette = new HsbPalette2();
        BasicStroke stroke = new BasicStroke(2);
        // Integer division gives an alpha of 18 out of 255.
        int alpha = 255 / 14;
        Color c = Color.black;
        Color a = Color.black;
        for (int i = 0, l = plot.getDatasetCount(); i < l; i++) {
            XYDataset dataset = plot.getDataset(i);
            plot.getRendererForDataset(dataset).setBaseStroke(stroke);
            for (int j = 0, m = dataset.getSeriesCount(); j < m; j++) {
                // every third series starts a new opaque color, the following ones use its translucent variant
                if (j % 3 == 0) {
                    c = palette.nextColor();
                    a = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
                    // In debug mode the opaque colour is replaced by its translucent variant, and
                    // both loops stop after their first pass.
                    if (DEBUG)
                        c = a;
                }
                // Example: series 0 gets the first hue opaque, series 1 and 2 get the same hue at
                // alpha 18, and series 3 starts the second hue.
                plot.getRendererForDataset(dataset).setSeriesPaint(j, (j % 3 == 0) ? c : a);
                if (DEBUG)
                    break;
            }
            if (DEBUG)
                break;
        }
    }


    static private ChartPanel createChart(String ytitle, CurveDescriptor data, XYDataset ySeries) {

        // A null descriptor falls back to a fixed label from the string table.
        String curve = (data != null) ? data.toString() : strings[8];
        String title = String.format(strings[9], ytitle, curve);
        // Builds a single line chart with the formatted title and the given y title, wrapping the
        // one dataset.
        ChartPanel charts = ChartBuilder.createPanel(ChartSpec.create(ChartType.line, title, strings[7], ytitle, true), new XYDataset[]{ySeries});
        // The domain axis is drawn inverted.
        charts.getChart().getXYPlot().getDomainAxis().setInverted(true);
        charts.setToolTipText(title);

        return charts;
    }


    public static void main(String args[]) {
        try {
            String infile;
            if (args.length == 1) {
                infile = args[0];
                // With a nonzero debug flag the chooser is shown even when a path was given, and
                // its choice replaces that path.
                if (CurveDescriptor.debugFlag != 0)
                    infile = FileDialogs.chooseOpenFile(strings[0], strings[1], null, new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_32}).getAbsolutePath();
            } else
                infile = FileDialogs.chooseOpenFile(strings[0], strings[1], null, new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_32}).getAbsolutePath();

            SwingDialogs.showFrameFor(buildPanel(new File(infile)));

        } catch (Exception e) {
            // Any failure, including load errors, is only printed, and no frame appears.
            e.printStackTrace();
        }
    }


    /**
     * Package-private delegate to createChart.
     */
    static ChartPanel chartFor(String ny, CurveDescriptor wd, XYDataset ds) {
        return createChart(ny, wd, ds);
    }

    /**
     * Package-private delegate to applySeriesColors.
     */
    static void styleSeries(ChartPanel p) {
        applySeriesColors(p);
    }


    /**
     * Ten entries, resolved once during class initialisation through the two helpers below and
     * read by index in buildModelPanel, createChart and main.
     */
    private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

    /**
     * Copies the string into a new array and XORs its character with 12 only when the string has
     * exactly one character.
     */
    private static char[] toXorChars(String xorString) {
        char[] xorChars = xorString.toCharArray();
        if (xorChars.length ==  1)
            xorChars[0] = (char) (xorChars[0] ^ 12);
        return xorChars;
    }

    /**
     * Rewrites the array in place, XORing each character with a key chosen by its index modulo 5,
     * and returns the interned result.
     */
    private static String xorToString(char[] xorChars) {
        for (int i = 0, xorChars_length = xorChars.length; i < xorChars_length; i++) {
            char xorChar = xorChars[i];
            int xor = 12;
            switch (i % 5) {
                case 0:
                    xor = 109;
                    break;
                case 1:
                    xor = 10;
                    break;
                case 2:
                    xor = 71;
                    break;
                case 3:
                    xor = 89;
                    break;
            }
            xorChars[i] = (char) (xorChar ^ xor);
        }
        return (new String(xorChars)).intern();
    }

}
