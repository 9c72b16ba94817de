/*
 * Flattens the volume products of a product tree model into one list of LineEntry objects, one for
 * each line of each product. The list observes the owner's volume product list and is recomputed,
 * with fresh entries, whenever that list changes.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/** The lines of every product entry of the owner, recomputed whenever the entries change. */
class LineEntryListProvider extends ObservableList {
    final ProductTreeModel owner;

    LineEntryListProvider(ProductTreeModel owner) {
        // The volume product list is the only change source passed, so a recompute follows changes
        // to that list.
        super(new Observable2[] { ProductTreeModel.getVolumeProducts(owner) });
        this.owner = owner;
    }

    @Override
    protected List computeElements() {
        List result = new ArrayList();
        // Order follows the products, then each product's lines; a product with no lines adds
        // nothing.
        for (Object o : ProductTreeModel.getVolumeProducts(owner).getElements()) {
            ProductEntry entry = (ProductEntry) o;
            for (Object line : entry.getProduct().getLines())
                result.add(new LineEntry(entry, (Volume2DLine) line));
        }
        return result;
    }
}
