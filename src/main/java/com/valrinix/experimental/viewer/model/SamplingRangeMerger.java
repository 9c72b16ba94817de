/*
 * Folds a list of maps from curve provider to sample Series into one map of combined ranges, then
 * fills in axis ranges from the project's volumes. Keys met again are merged with a
 * RangeAccumulator. Volume ranges are added only for axes no source supplied, so source data wins
 * over volume geometry. f adapts merge to the fj.F interface.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;

import fj.F;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SamplingRangeMerger implements F {
    final SeismicViewerModel project;

    SamplingRangeMerger(SeismicViewerModel project) {
        this.project = project;
    }

    public Map merge(List sources) {
        boolean debug = BaselineComponent.breakFlag;
        Map totalRanges = new HashMap();

        for (Iterator dataIt = sources.iterator(); dataIt.hasNext(); ) {
            Map newRanges = (Map) dataIt.next();

            for (Iterator it = newRanges.entrySet().iterator(); it.hasNext(); ) {
                Series part;
                Map.Entry curves = (Map.Entry) it.next();
                Series current = (Series) totalRanges.get(curves.getKey());

                // A key seen for the first time is taken over as it is
                if (current == null) {
                    totalRanges.put(curves.getKey(), curves.getValue());
                    if (!debug) continue;
                }

                // Example: if two maps both hold key A, the first is stored as is, and the second
                // is combined with it here; the accumulator built for A takes the stored series
                // and then the new one.
                RangeAccumulator accumulator = new RangeAccumulator((CurveProvider) curves.getKey());
                accumulator.accumulate(current);
                accumulator.accumulate((Series) curves.getValue());
                part = accumulator.result();

                totalRanges.put(curves.getKey(), part);
                if (debug) break;
            }
            if (debug) break;
        }

        Iterator it = project.getVolumes().iterator();
        while (it.hasNext()) {
            VolumeModel volume = (VolumeModel) it.next();
            GeoReference rr = (GeoReference) volume.getSource();
            // containsKey rather than get, so a key already present is kept even if its value is
            // null.
            if (!totalRanges.containsKey(rr.xAxis)) {
                totalRanges.put(rr.xAxis, rr.getXRange());
            }
            if (!totalRanges.containsKey(rr.yAxis)) {
                totalRanges.put(rr.yAxis, rr.getYRange());
            }
            if (debug) break;
        }

        return totalRanges;
    }

	@Override
    public Object f(Object o) {
        return merge((List) o);
    }

}
