/*
 * Turns a list of ProductSelection entries into an insertion-ordered map from lower-cased name to
 * volume product. It also keeps the owner's settings binding subscribed to the name and product
 * references of the current selections. Each call compares its list with the selections remembered
 * from the previous call: newcomers have their two references added as sources, and vanished ones
 * have them removed.
 */
package com.valrinix.experimental.viewer.model.process;


import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;

import fj.F;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProductMapFunction implements F {
    /**
     * Holds the selections from the previous call; it is swapped for a fresh set at the start of
     * each call.
     */
    private Set previousProducts = new HashSet();
    final VolumeMathsProcess owner;

    ProductMapFunction(VolumeMathsProcess volumeMathsProcess) {
        this.owner = volumeMathsProcess;
    }

    public Map collectProducts(List list) {
        int flag = ViewerProcessBase.skipFlag;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Set set = this.previousProducts;
        this.previousProducts = new HashSet();
        // A null list yields an empty map and unsubscribes every remembered selection.
        if (list != null) {
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ProductSelection productSelection = (ProductSelection)iterator.next();
                // A selection missing from the old set is new, so its references are subscribed. A
                // selection found there is taken out, so the old set ends up holding only the
                // selections that disappeared.
                if (!set.remove(productSelection)) {
                    VolumeMathsProcess.getSettingsBinding(this.owner).addSources(new ChangeSource[]{productSelection.nameRef, productSelection.productRef});
                }
                this.previousProducts.add(productSelection);
                String string = (String)productSelection.nameRef.get();
                VolumeProduct volumeProduct = (VolumeProduct)productSelection.productRef.get();
                // Entries with a null name or a null product still count for sources but are left
                // out of the map.
                if (string != null && volumeProduct != null) {
                    String string2 = string.toLowerCase();
                    // Names match case-insensitively and the first one in list order wins; for
                    // example, "Vp" followed by "VP" gives a single "vp" entry holding the first
                    // product.
                    if (!linkedHashMap.containsKey(string2)) {
                        linkedHashMap.put(string2, volumeProduct);
                    }
                }
            } while (flag == 0);
        }
        // Whatever is left in the old set was not in this list, so its references are
        // unsubscribed.
        for (ProductSelection productSelection : (Set<ProductSelection>)set) {
            VolumeMathsProcess.getSettingsBinding(this.owner).removeSources(new ChangeSource[]{productSelection.nameRef, productSelection.productRef});
            if (flag != 0) {
                break;
            }
        }
        return linkedHashMap;
    }

    @Override
    public Object f(Object a) {
        return this.collectProducts((List)a);
    }
}
