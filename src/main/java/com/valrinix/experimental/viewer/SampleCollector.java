/*
 * Applies a PolygonSegmentPainter to the samples in a map at one travel time, as an fj
 * two-argument function. collectSamples builds each painter from the sample's line, its header
 * offset and the given time. All painters add into one result list, which is returned.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import fj.F2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class SampleCollector implements F2<Map, Double, List> {
    final DataListLayer owner;

    SampleCollector(DataListLayer dataListLayer) {
        owner = dataListLayer;
    }

    public List collectSamples(Map map, Double value) {
        int skipFlag = ProductView.count;
        List result = new ArrayList();
        // Each map value must be an UpdatableGenericSample2D, and its source must be a NullNode;
        // otherwise the casts throw ClassCastException.
        Collection<UpdatableGenericSample2D> items = map.values();
        for (UpdatableGenericSample2D item: items) {
            SeismicLine line = ((NullNode) item.getSource())
                    .getLine();
            double offset = item.getHeader().getOffset();
            double travelTime = value;
            // Every painter shares result, so entries accumulate in the map's iteration order.
            PolygonSegmentPainter painter = new PolygonSegmentPainter(this, line, offset, travelTime, result);
            item.accept(painter);
            if (skipFlag != 0) {
                break;
            }
        }
        return result;
    }

	@Override
	public List f(Map a, Double b) {
		return collectSamples(a, b);
	}
}
