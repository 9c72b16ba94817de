/*
 * Turns a pair of dataset list and per-dataset count list into a legend panel laid out with
 * JGoodies Forms. An empty dataset list yields an animated busy label instead. Otherwise each
 * count picks one of two unit labels and adds one column spec. Then each dataset's plot is taken
 * from the view's cache, created and stored there on a miss, and appended in list order.
 */
package com.valrinix.viz;

import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;
import fj.P2;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

class LegendPanelFunction implements F {
    final ViewportCache view;
    /**
     * Fixed strings built once at class load by running each literal through decodeChars and then
     * decodeString; indices 0, 1 and 3 assemble a column spec, 2 is the row spec, and 4 and 5 are
     * unit labels.
     */
    private static String[] labels = {decodeString(decodeChars("")),
                                      decodeString(decodeChars("")),
                                      decodeString(decodeChars("")),
                                      decodeString(decodeChars("")),
                                      decodeString(decodeChars("")),
                                      decodeString(decodeChars(""))};

    LegendPanelFunction(ViewportCache view) {
        this.view = view;
    }

    public JComponent buildLegend(P2 element) {
        // In debug mode both loops stop after the first dataset, so one column spec and one
        // appended plot result.
        boolean debugMode = ChartDataset.debugMode;
        List series = (List) element._1();
        List formatCounts = (List) element._2();

        if (series.size() == 0) {
            JComponent busyLabel = IconType.BUSY.getAnimatedCentredLabel();
            busyLabel.setBackground(Color.WHITE);
            return busyLabel;
        }

        String formatString = "";
        int index = 0;

        while (index < series.size()) {
            // The count list must hold a non-null Integer at every index the series list has, or
            // this line throws.
            int count = (Integer) formatCounts.get(index);
            String units;

            if (count == 0) {
                units = labels[5];
            } else {
                units = labels[4];
            }

            String seriesString = labels[0] + count + labels[3] + units + "";
            formatString += seriesString + labels[1];
            ++index;

            if (debugMode) {
                break;
            }
        }

        if (formatString.length() > 0) {
            formatString = formatString.substring(0, formatString.length() - labels[1].length() - 1);
        }

        DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(formatString, labels[2]));
        Iterator iterator = series.iterator();

        while (iterator.hasNext()) {
            ChartDataset s = (ChartDataset) iterator.next();
            // The cache keeps each dataset's plot across rebuilds, so later legend refreshes reuse
            // that component instead of creating a new one.
            AxesPanel seriesPlot = (AxesPanel) ViewportCache.getCache(view).get(s);

            if (seriesPlot == null) {
                seriesPlot = view.createPlot(s);
                ViewportCache.getCache(view).put(s, seriesPlot);
            }

            formBuilder.append(seriesPlot);

            if (debugMode) {
                break;
            }
        }

        JPanel panel = formBuilder.getPanel();
        panel.setBackground(Color.WHITE);
        return panel;
    }

    @Override
    public Object f(Object o) {
        return buildLegend((P2) o);
    }

    /**
     * Flips the only character with a fixed key when the literal has length one; other lengths
     * pass through untouched.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 40;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key that cycles over five values by position, then
     * interns the resulting string.
     */
    private static String decodeString(char[] chars) {
        int offset = 0;

        for (int max = chars.length; max > offset; ++offset) {
            char[] c = chars;
            int i = offset;

            int key;

            switch (offset % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 40;
            }

            c[i] = (char) (c[i] ^ key);
        }

        return new String(chars).intern();
    }
}
