/*
 * Writes a report for each RMO product in list order to a single file through one Formatter, and
 * reports progress after each product. For each product it reads two observable choices at export
 * time: a sort order from points and an optional Gather3D product from filters. The task runs as a
 * ProgressTask and stops early if its thread is interrupted.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SortOrder;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.swing.ProgressTask;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

/** Writes (in the one unit the owner checked they share) the picks of the chosen kind of each exported product (with its chosen angle volume) to one file. */
class ProductExportTask extends ProgressTask {
    final File file;
    final List<RMOProduct> products;
    /**
     * Both maps are keyed by product; points hold SortOrder values and filters hold
     * Gather3DProduct values.
     */
    final Map<RMOProduct, ObservableValue> points, filters;

    ProductExportTask(ProductImportPanel owner, File file, SeismicUnit unit, List<RMOProduct> products,
            Map<RMOProduct, ObservableValue> points, Map<RMOProduct, ObservableValue> filters) {
        this.file = file;
        this.products = products;
        this.points = points;
        this.filters = filters;
    }

    @Override
    public void execute() throws Exception {
        // A Formatter on a File creates or truncates the file, and it throws FileNotFoundException
        // before anything is written if the file can't be opened.
        Formatter formatter = new Formatter(file);
        try {
            int done = 0;
            for (RMOProduct product : products) {
                // Thread.interrupted clears the flag; an interrupted export returns with the
                // reports written so far, and the finally block still closes the file.
                if (Thread.interrupted())
                    return;
                ObservableValue point = points.get(product), filter = filters.get(product);
                // A product with no points entry is skipped but still counted for progress; a
                // missing filter entry passes null as the angle volume.
                if (point != null)
                    product.writeReport(formatter, (SortOrder) point.getValue(), filter == null ? null : (Gather3DProduct) filter.getValue());
                // Progress counts finished products, so the second of four reports 50.0; an empty
                // list never reaches this line, so there is no division by zero.
                notifyProgressPercentage(100.0 * ++done / products.size());
            }
        } finally {
            // Closing flushes buffered text to the file even when writeReport throws.
            formatter.close();
        }
    }
}
