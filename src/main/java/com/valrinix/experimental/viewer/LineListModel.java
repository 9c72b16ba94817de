/*
 * Combo-box row for a 2D volume product whose options come from the product's lineMap, observed
 * through a ModelListFunction built on this row. formatLines turns a map of lines into one display
 * string per line.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Thunk;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class LineListModel extends ComboBoxRow {

	LineListModel(SeismicViewerModel manager, Volume2DProduct product) {
		super(manager, product);
	}

	@Override
	protected Thunk getOptions() {
		return ((Volume2DProduct) product).lineMap.getListener(new ModelListFunction(this));
	}

	protected List<String> formatLines(Map<String, Volume2DLine> lines) {
		boolean flag = VolumeProductEditor.flag;
		List<String> result = new ArrayList<String>();
		// Keys are copied into a TreeSet, so output follows their natural string order whatever
		// the map's own order. Keys mapped to null are skipped. When VolumeProductEditor.flag is
		// set, only the first key is looked at.
		for (String key : new TreeSet<String>(lines.keySet())) {
			Volume2DLine line = lines.get(key);
			if (line != null) {
				// Each entry is the source volume's line name, one space, then describeSamples
				// over the line's geometry and profile series.
				result.add(line.getSourceVolume().getLineName()
						+ ' ' + describeSamples(new Series[] {line.geometry(), line.getProfile()}));
			}
			if (flag) {
				break;
			}
		}
		return result;
	}

}
