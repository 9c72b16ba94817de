/*
 * Horizon source that keeps a k-d nearest-surface tree built from the given scatter tree and a
 * table of ProximitySamples keyed by name, built from the sphericalSamples map. For each key, the
 * sample gets that entry's VolumeView, the entries under the same key in svmMap and approxSamples,
 * and the shared vertical limits, clip edges, diameter and proxy function. matches then passes a
 * name and an index pair on to the sample stored under that name.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.nd.discrete.kdtree.KdNearestSurface3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.ObservableValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiSampleTable extends HorizonSource {
	private final KdNearestSurface3d tree;
	/**
	 * Raw map from String key to ProximitySample; a put under an existing key replaces the earlier
	 * sample.
	 */
	final Map samplesByKey = new HashMap();

	public MultiSampleTable(Series vertical, Map horizons, Map styles, int heightOffset, int verticalMin, int verticalMax, int verticalExtent, Map sphericalSamples,
			final BinaryRealFunction proxyFunction, int diameter, int innerClipEdge, int outerClipEdge, Map svmMap, ObjectSource3d scatterTree, Map approxSamples,
			ObservableValue xProxy, ObservableValue yProxy) {
		super(vertical, horizons, styles, xProxy, yProxy);

		this.tree = new KdNearestSurface3d(scatterTree);

		Iterator iter = sphericalSamples.entrySet().iterator();
		int mask = DynamicMask.value;

		while (iter.hasNext()) {
			Map.Entry bvtVolumeEntry = (Map.Entry) iter.next();

			String key = (String) bvtVolumeEntry.getKey();
			// Map.get returns null for a key absent from svmMap or approxSamples, so in that case
			// the sample receives null for that input.
			ProximitySample sample = new ProximitySample(this, key, (VolumeView) bvtVolumeEntry.getValue(), heightOffset, verticalMin,
					verticalMax, verticalExtent, diameter, innerClipEdge, outerClipEdge, proxyFunction, (UpdatableGenericSample2D) svmMap.get(key),
					(UpdatableGenericSample2D) approxSamples.get(key));

			this.samplesByKey.put(key, sample);

			if (mask != 0) {
				break;
			}
		}
	}

	@Override
	protected boolean matches(String name, int index, int index2) {
		// A name with no stored sample gets null from the map, so this call then throws
		// NullPointerException.
		return ((ProximitySample) this.samplesByKey.get(name)).containsSample(index, index2);
	}

	/**
	 * Package-level accessor for the tree, which has no other getter here.
	 */
	static KdNearestSurface3d getTree(MultiSampleTable table) {
		return table.tree;
	}
}
