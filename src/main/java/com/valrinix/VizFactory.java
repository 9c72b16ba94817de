package com.valrinix;

import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

import fj.F2;

/** Makes the model table's cell of a track name and a series kind, titled after both. */
class VizFactory implements F2<ValueWrapper, SeriesBase, ViewerSettings> {
    final SeismicDisplayConfig owner;

    VizFactory(SeismicDisplayConfig owner) {
        this.owner = owner;
    }

    @Override
    public ViewerSettings f(ValueWrapper name, SeriesBase kind) {
        // The title is derived from the name wrapper and joined with the series kind by
        // StringPairJoiner.
        return new ViewerSettings(name.map(new StringPairJoiner(this, kind)));
    }
}
