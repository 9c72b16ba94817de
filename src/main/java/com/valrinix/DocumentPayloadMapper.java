package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * Maps a {@link WellDataModel} to its busy flag.
 *
 * @see WellDataModel
 * @see ValueWrapper
 */
final class DocumentPayloadMapper implements F {
    public ValueWrapper extractPayload(WellDataModel x) {
        return x.busy;
    }

    @Override
    public Object f(Object o){
        return extractPayload((WellDataModel) o);
    }
}
