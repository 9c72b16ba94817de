/*
 * Combo-box row for a 2D gathers product that adds a range row to the form and offers options
 * derived from the product. describeGathers turns a map of line gathers into one text line per
 * entry.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.util.Thunk;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

class Volume2DGathersPanel extends ComboBoxRow {

  Volume2DGathersPanel(SeismicViewerModel seismic, Volume2DGathersProduct product) {
    super(seismic, product);
  }

  @Override
  protected void buildForm(DefaultFormBuilder form) {
    super.buildForm(form);
    appendRange(form);
  }
  
@Override
protected Thunk getOptions() {
	return ((Volume2DGathersProduct) product).derived
	        .map(new MapToListFunction2(this));
}

  protected List describeGathers(Map geometryMap) {
    boolean stopEarly = ViewerFlags.stopEarly;
    List<String> describes = new ArrayList<String>();
    // Keys are copied into a TreeSet, so entries are described in sorted string order: keys "B"
    // and "A" give A, then B. Keys must be non-null Strings.
    SortedSet<String> ids = new TreeSet<String>(geometryMap.keySet());
    for (Iterator iter = ids.iterator(); iter.hasNext();) {
      String secondaryId = (String) iter.next();
      Volume2DLineGathers lineGathers = (Volume2DLineGathers) geometryMap.get(secondaryId);
      // A null map value is skipped without adding a line.
      if (lineGathers != null) {
        String id = lineGathers.getGeometry().getLabel();
        Series[] distances = new Series[] {
            lineGathers.getPrimaryAxis(),
            lineGathers.getOffsetAxis(),
            lineGathers.getSecondaryAxis()
        };
        String describes2 = describeSamples(distances);
        String description = id + " " + describes2;
        describes.add(description);
      }
      // With stopEarly set, the loop ends after the first key, even when that key's value was null
      // and no line was added.
      if (stopEarly) {
        break;
      }
    }
    return describes;
  }
}
