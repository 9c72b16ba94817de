/*
 * Merges a list of per-source range maps into one map from axis key to range. It unions the
 * non-empty ranges key by key. It then fills any layer axis still missing with that layer's full
 * sampling extent. For each inline-option key whose reference's Y axis has a range, it projects
 * the X-by-Y rectangle through the reference's transform. The projected bounding box widens the
 * primary and secondary ranges, which are written back to the map.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;

import fj.F;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RangeMapFunction implements F {
    final SeismicViewerModel owner;

    RangeMapFunction(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public Map mergeRanges(List list) {
        // When the debug flag is set, each loop below stops after its first processed item.
        boolean z2 = ModelFlags.debugFlag != 0;
        HashMap hashMap = new HashMap();
        for (Map map : (List<Map>) list) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Empty ranges are dropped so they never widen a union. A key seen only with empty
                // ranges gets no entry here.
                if (!((Range2) entry.getValue()).isEmpty()) {
                    Range2 range2 = (Range2) hashMap.get(entry.getKey());
                    // The first non-empty range for a key is stored as is. Later ones for the same
                    // key are combined with it by union.
                    hashMap.put(entry.getKey(), range2 == null ? (Range2) entry.getValue() : range2.union((Range2) entry.getValue()));
                    if (z2) {
                        break;
                    }
                } else {
                    continue;
                }
            }
            if (z2) {
                break;
            }
        }
        // Layers without an explicit range fall back to their full sampling extent.
        Iterator it = this.owner.getLayers().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            // Each layer must be a VolumeModel whose data is a GeoReference, or the casts throw.
            GeoReference data = (GeoReference) ((VolumeModel) it.next()).getData();
            // Ranges from the input maps take precedence; sampling extents only fill gaps, axis by
            // axis.
            if (!hashMap.containsKey(data.xAxis)) {
                Series createXSampling = data.createXSampling();
                hashMap.put(data.xAxis, new Range2(createXSampling.getMinValue(), createXSampling.getMaxValue()));
            }
            if (!hashMap.containsKey(data.yAxis)) {
                Series createYSampling = data.createYSampling();
                hashMap.put(data.yAxis, new Range2(createYSampling.getMinValue(), createYSampling.getMaxValue()));
            }
            if (z2) {
                break;
            }
        }
        // Primary and secondary start from what the merged map already holds, and either may be
        // null.
        Range2 range22 = (Range2) hashMap.get(ModelHolder.primary);
        Range2 range23 = (Range2) hashMap.get(ModelHolder.secondary);
        Iterator it2 = hashMap.entrySet().iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Map.Entry entry2 = (Map.Entry) it2.next();
            // Only inline-option keys feed the primary and secondary ranges; entries under other
            // keys stay as they are.
            if (entry2.getKey() instanceof InlineOption) {
                GeoReference geoReference = ((InlineOption) entry2.getKey()).getReference();
                Range2 range24 = (Range2) entry2.getValue();
                Range2 range25 = (Range2) hashMap.get(geoReference.yAxis);
                // With no range on the reference's Y axis, no rectangle can be built, so this
                // entry is skipped.
                if (range25 == null) {
                    continue;
                } else {
                    // For example, an X range of 100..300 and a Y range of 0..50 give a rectangle
                    // at (100, 0) with width 200 and height 50.
                    Rectangle2D.Double r6 = new Rectangle2D.Double(range24.getMin(), range25.getMin(), range24.getLength(), range25.getLength());
                    // The bounding box of the transformed rectangle supplies X limits for the
                    // primary range and Y limits for the secondary range.
                    Rectangle2D bounds2D = geoReference.getProjection().getTransform().createTransformedShape(r6).getBounds2D();
                    double minX = bounds2D.getMinX();
                    double maxX = bounds2D.getMaxX();
                    double minY = bounds2D.getMinY();
                    double maxY = bounds2D.getMaxY();
                    // A null range starts from the box's extent. An existing range is extended to
                    // take in both box edges.
                    if (range22 == null) {
                        range22 = new Range2(minX, maxX);
                        if (z2) {
                            range22 = range22.extend(minX).extend(maxX);
                        }
                    } else {
                        range22 = range22.extend(minX).extend(maxX);
                    }
                    if (range23 == null) {
                        range23 = new Range2(minY, maxY);
                        if (z2) {
                            range23 = range23.extend(minY).extend(maxY);
                        }
                    } else {
                        range23 = range23.extend(minY).extend(maxY);
                    }
                }
            }
            if (z2) {
                break;
            }
        }
        // Each of the two ranges is written back only when some source produced it, so an absent
        // primary or secondary key stays absent.
        if (range22 != null) {
            hashMap.put(ModelHolder.primary, range22);
        }
        if (range23 != null) {
            hashMap.put(ModelHolder.secondary, range23);
        }
        return hashMap;
    }

    @Override
    public Object f(Object o) {
        return mergeRanges((List) o);
    }
}
