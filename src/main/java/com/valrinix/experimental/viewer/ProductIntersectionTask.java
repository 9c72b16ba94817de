/*
 * Background progress task that passes each pairing of a model volume with a model polyline to the
 * exporter, with volumes in the outer loop.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.swing.ProgressTask;

import java.util.List;

class ProductIntersectionTask extends ProgressTask {

    final SeismicViewerModel model;
    final VolumeExporter processor;

    ProductIntersectionTask(VolumeExporter processor, SeismicViewerModel model) {
        this.processor = processor;
        this.model = model;
    }

    @Override
    public void execute() throws Exception {
        int found = SavePanelBuilder.savePending;

        for (Volume3DProduct product : (List<Volume3DProduct>) model.getVolumes()) {
            for (PolylineModel polyline : (Iterable<PolylineModel>) model.getPolylines()) {
                // The interrupt flag is checked, and cleared, before each export, so cancelling
                // stops before the next pair while pairs already exported remain done.
                if (Thread.interrupted())
                    return;

                processor.export(product, polyline);
                // A nonzero SavePanelBuilder.savePending stops both loops after the first pair.
                if (found != 0) break;
            }
            if (found != 0) break;
        }
    }
}
