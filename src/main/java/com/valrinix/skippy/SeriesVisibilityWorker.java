/*
 * Background task that makes a block of 128 chart series match its owner's checkbox. Owner index k
 * covers series 128k through 128k + 127, so index 2 covers 256 to 383, each set visible or hidden
 * by whether the box is selected.
 */
package com.valrinix.skippy;

import javax.swing.SwingWorker;

class SeriesVisibilityWorker extends SwingWorker {
    final ChartCheckBoxListener owner;

       SeriesVisibilityWorker(ChartCheckBoxListener chartCheckBoxListener) {
           owner = chartCheckBoxListener;
       }

    public Object doInBackground() {
        int guard = ScatterPlot.loopGuard;
    int i = ChartCheckBoxListener.getIndex(owner) * 128;
    int end = (ChartCheckBoxListener.getIndex(owner) + 1) * 128;
    while (i < end) {
        ChartCheckBoxListener.getRenderer(owner).setSeriesVisible(
                i,
                Boolean.valueOf(ChartCheckBoxListener.getCheckBox(owner).isSelected()));
                i++;
                if (guard != 0) break;
    }
    return null;
    }
}
