package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

/**
 * Converts horizons to their {@link AbstractHorizonModel} form where possible.
 *
 */
class HorizonModelFactory extends ModelFactory {

    /** The settings to which this element belongs. */
    final ViewerSettings settings;

    HorizonModelFactory(ViewerSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns the target layer as an {@link AbstractHorizonModel} element if possible.
     *
     * @param m the model to try to convert
     * @return the model converted to horizon-model form, or {@code null}
     */
    public AbstractHorizonModel asHorizonModel( final Horizon m ) {
        // Horizons of any other type map to null rather than throwing.
        return m instanceof AbstractHorizonModel ? (AbstractHorizonModel) m : null;
    }

    @Override
    public Object bind( final Object o ) {
        return asHorizonModel( (Horizon) o );
    }
}
