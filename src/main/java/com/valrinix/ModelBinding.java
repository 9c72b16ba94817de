/*
 * A ChartDataset with one series, built from the layer's selectedValue and the given colourmap,
 * whose name follows the layer's name.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.SeismicLayerModel;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

public class ModelBinding extends ChartDataset {
    private ChangeListener changeListener4;

    public ModelBinding(
            final SeismicLayerModel polarity,
            ViewerSettings settings,
            ColourmapOptions colourmap,
            Thunk thunk
    ) {
        super(settings,thunk);

        final List<ChartSeries> series = new ArrayList<ChartSeries>();
        series.add(new ChartSeries(polarity.selectedValue,
                colourmap));
        // The name property is reset first and then bound to the layer's nameHolder mapped through
        // Functions2.nameOf; the listener that bindListener returns is kept in a field, so it
        // stays referenced as long as the dataset.
        nameState.
                property.reset();
        this.changeListener4 = nameState.property.
                bindListener(polarity.nameHolder.
                        map(Functions2.nameOf()));
        updateSeries(series);
    }
}
