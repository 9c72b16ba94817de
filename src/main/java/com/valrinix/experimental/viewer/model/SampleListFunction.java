/*
 * Function over a seismic line, a column coordinate and a map of sample series. It finds the
 * line's series by name and the column holding x, then reads the tree map stored in row 0 of that
 * column. Each dispersion model in that map is wrapped as a scaled volume product owned by the RMO
 * model.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.DispersionModel;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.ScaledVolumeProduct;

import fj.F3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SampleListFunction implements F3<SeismicLine, Float, Map, List> {

    final RMOModel owner;

    SampleListFunction(RMOModel owner) {
        this.owner = owner;
    }

    public List collectSamples(SeismicLine line, Float x, Map samples) {
        boolean flag = ProductLayer.enabled;
        // Each early return yields the shared immutable empty list: no map, no series under the
        // line's name, x not on the column axis, or an empty cell.
        if (samples == null) {
            return Collections.emptyList();
        }
        SeriesSource series = (SeriesSource) samples.get(line.getName());
        if (series == null) {
            return Collections.emptyList();
        }
        int column = series.getColumnAxis().indexOf(x);
        if (column < 0) {
            return Collections.emptyList();
        }

        TreeMap dispersionModelTreeMap = (TreeMap) series.valueAt(0, column);

        if (dispersionModelTreeMap == null || dispersionModelTreeMap.isEmpty()) {
            return Collections.emptyList();
        }

        List result = new ArrayList<>(dispersionModelTreeMap.size());

        // Values come out in the tree map's key order, so the products are ordered by key.
        Iterator<DispersionModel> i = dispersionModelTreeMap.values().iterator();

        while (i.hasNext()) {
            DispersionModel next = i.next();

            result.add(new ScaledVolumeProduct(owner, next));
            if (flag) break;
        }

        return result;
    }

    @Override
    public List f(SeismicLine seismicLine, Float x, Map samples) {
        return collectSamples(seismicLine, x, samples);
    }
}
