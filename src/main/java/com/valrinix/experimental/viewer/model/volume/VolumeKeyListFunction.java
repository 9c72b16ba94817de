/*
 * Builds an ordered list of key names for a Volume4D. It starts with the sample axis name and
 * reads trace headers along the sample axis at the midpoint of the first and second value ranges.
 * The product's collectKeys then adds further keys from those headers. A LinkedHashSet keeps
 * insertion order and drops duplicates.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VolumeKeyListFunction implements F {
    final Volume4DProduct product;


    VolumeKeyListFunction(Volume4DProduct volume4DProduct) {
        this.product = volume4DProduct;
    }

    public List toKeyList(Volume4D volume4D) {
        int createdCount = VolumeProduct.createdCount;
        if (volume4D == null) {
            // A null volume gives an immutable empty list rather than an error.
            return Collections.emptyList();
        }
        Set keys = new LinkedHashSet();
        Series sampleAxis = volume4D.getSampleAxis();
        keys.add(sampleAxis.getName());
        Map headers = new LinkedHashMap();
        for (int i = 0; i < sampleAxis.size(); i++) {
            // Integer division picks the middle index; for example, sizes 10 and 7 give indices 5
            // and 3.
            HeaderAccessor accessor = volume4D.getHeader(volume4D.getFirstValue().size() / 2, volume4D.getSecondValue().size() / 2, i);
            if (accessor == null) {
                // Reading stops at the first missing header, so the map holds only a leading run
                // of sample indices.
                break;
            }
            headers.put(Integer.valueOf(i), accessor);
            if (createdCount != 0) {
                break;
            }
        }
        product.collectKeys(sampleAxis, headers, keys);
        return new ArrayList(keys);
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return toKeyList((Volume4D) o);
    }
}
