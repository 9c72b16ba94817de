package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.util.Visitable;

/**
 * A workflow step component which applies a curve entry list to an Earth model.
 */
public class ThermodynamicApplier extends BaseStep {
    /**
     * The Earth model the entries are applied to
     */
    private final EarthController earthController;

    /**
     * Creates a new component for the given workflow step and Earth model.
     *
     * @param manager        the workflow step owning this component.
     * @param EarthModel the Earth model to apply this workflow stage to.
     */
    public ThermodynamicApplier(final EntryManager manager, final EarthController EarthModel) {
        super(manager);
        this.earthController = EarthModel;
    }

    /**
     * Passes the workflow step and the Earth model to the given entry list.
     *
     * @param context the entry list to be applied.
     */
    public void apply(final DataListener context) {
        context.onStateChanged(step, earthController);
    }

    /**
     * Applies the given visitable, which must be a {@link CurveEntryList}.
     *
     * @param visitor the visitable to accept.
     */
    @Override
    public void accept(final Visitable visitor) {
        apply((DataListener) visitor);
    }
}
