/*
 * Maps a column index to the selected seismic line's 2D line in the volume product for that index.
 * The axis turns the index into a value, GatherCollector finds the product in the list for that
 * value, and the line is looked up by name.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;

import fj.F;

import java.util.List;

class LineFunction implements F<Integer, Volume2DLine> {
    final List productList;
    final LinearAxis indexLookup;
    final SeismicLine selection;
    final GatherCollector owner;

    LineFunction(GatherCollector owner, List productList, LinearAxis indexLookup, SeismicLine selection) {
        this.owner = owner;
        this.productList = productList;
        this.indexLookup = indexLookup;
        this.selection = selection;
    }

    /**
     * Null when no product matches the value, so that column gets no line.
     */
    public Volume2DLine toLine(Integer colIndex) {
        Volume2DProduct map = (Volume2DProduct) GatherCollector.findProductFor(owner, productList, indexLookup.valueAt(colIndex));
        return map == null ? null : map.getLine(this.selection.getName());
    }

    @Override
    public Volume2DLine f(Integer colIndex) {
        return toLine(colIndex);
    }
}
