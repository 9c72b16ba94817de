package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicKind;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The value rows of a {@link ProductPanel}: one {@link ValueCell} per seismic kind the session samples along. */
class ProductViewBuilder implements F {
    final ProductPanel owner;

    ProductViewBuilder(final ProductPanel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(final Object kinds) {
        final List<ValueCell> cells = new ArrayList<ValueCell>();
        // A null collection of kinds gives an empty list. Otherwise there is one cell per kind, in
        // iteration order.
        if (kinds != null) {
            for (final Object kind : (Collection) kinds) {
                cells.add(new ValueCell(owner, (SeismicKind) kind));
            }
        }
        return cells;
    }
}
