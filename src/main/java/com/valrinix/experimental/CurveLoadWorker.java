package com.valrinix.experimental;

import com.valrinix.earth.Histogram2D;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.ui.ErrorDialogs;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Background worker that computes histograms for the given curve mappings
 * and hands the results to the chart view.
 */
class CurveLoadWorker
        extends SwingWorker {

    final SeismicSelectionModel[] mappings;
    final ChartView owner;

    private static String prefix = decodeString(prepareChars(""));

    CurveLoadWorker(ChartView ChartView, SeismicSelectionModel[] newMapping) {
        owner = ChartView;
        mappings = newMapping;
    }

    @Override
    protected Object doInBackground() throws Exception {
        String modelName = prefix + ChartView.getModelOf(owner).getName();
        String token = owner.busy.registerRequest(modelName);

        List<ViewerHolder> viewerness = new ArrayList<>();
        try {
            for (SeismicSelectionModel mapping : mappings) {
                Histogram2D histogram = ChartView.getModelOf(owner)
                        .computeHistogram(mapping);
                if(null != histogram) {
                    viewerness.add(new ViewerHolder(histogram, mapping));
                }
            }
        } catch (Exception e) {
            ErrorDialogs.logException(e.getMessage(), e);
        } finally {
            owner.busy.releaseRequest(token);
        }
        return viewerness;
    }

    @Override
    protected void done() {
        try {
            if(!isCancelled()) {
                final List<ViewerHolder> result = (List<ViewerHolder>) get();
                ChartView.plotSeriesOf(owner, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // XOR key: 'P'
    private static char[] prepareChars(String source) {
        char[] buf = source.toCharArray();
        if(buf.length == 1) {
            buf[0] ^= 'P';
        }
        return buf;
    }
    private static String decodeString(final char[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int vkey;
            switch(i % 5) {
                case 0: vkey = 'I'; break;
                case 1: vkey = ':'; break;
                case 2: vkey = '\u0006'; break;
                case 3: vkey = '^'; break;
                default: vkey = 'P';
            }
            buf[i] ^= vkey;
        }
        return new String(buf).intern();
    }
}
