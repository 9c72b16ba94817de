package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicQuantity;
import fj.F;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Maps a quantity to the header units listed for it.
 */
class ComponentListMapper implements F{

    /** The model to which this element belongs. */
    final ViewerModel5 owner;

    /**
     * Creates a new instance, associated with a particular model.
     * @param model the data model to which this element belongs
     */
    ComponentListMapper( ViewerModel5 model ){
        this.owner=model;
    }

    /**
     * Returns the list of units offered for the given quantity.
     *
     * @param term the quantity, may be {@code null}
     * @return list of units, empty when the quantity is {@code null} or has none
     */
    public List componentsFor( final SeismicQuantity term ) {
        if (term == null) {
            return Collections.emptyList();
        }
        // Unlisted quantities take the per-second pair; two-time scale has none.
        switch( term ) {
            case tz:
                return Collections.emptyList();
            case zt:
                return Arrays.asList( new HeaderInfo[]{ HeaderInfo.m, HeaderInfo.f } );
            default:
                return Arrays.asList( new HeaderInfo[]{ HeaderInfo.mps, HeaderInfo.fps } );
        }
    }

    @Override
    public Object f( final Object o ) {
        return componentsFor( (SeismicQuantity) o );
    }

}
