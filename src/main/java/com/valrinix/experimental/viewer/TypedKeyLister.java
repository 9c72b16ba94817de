/*
 * Function that lists names offered by a ViewerModel5's source. For a GeoReference it keeps the
 * sample names whose sample is a SampleRegion and sorts them. For a GeoModel2 it adds the layer
 * names in their given order. A null model, or a source of neither kind, gives an empty list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.viewer.model.ViewerModel5;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class TypedKeyLister implements F {
	public List listTypedKeys(ViewerModel5 source) {
		List result = new ArrayList();
		if (source != null) {
			Labelled labelled = source.getSource();
			if (labelled instanceof GeoReference) {
				GeoReference model = (GeoReference) labelled;
				Iterator iter = model.getSampleNames().iterator();

				while (iter.hasNext()) {
					String key = (String) iter.next();
					if (model.getSample(key) instanceof SampleRegion) {
						result.add(key);
					}
					if (VolumeExportPanel.debugMode) {
						break;
					}
				}
				// Sorting uses String natural order, so uppercase names come before lowercase
				// ones.
				Collections.sort(result);
				if (!VolumeExportPanel.debugMode) {
					return result;
				}
			}

			if (labelled instanceof GeoModel2) {
				result.addAll(((GeoModel2) labelled).getLayerNames());
			}
		}

		return result;
	}

	@Override
	public Object f(Object t) {
		return listTypedKeys((ViewerModel5) t);
	}
}
