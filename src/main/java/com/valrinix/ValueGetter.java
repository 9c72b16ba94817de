/*
 * A ModeBase variant whose resolve returns the resultNode of the model it is given.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

final class ValueGetter extends ModeBase {
    ValueGetter(String message) {
        super(message);
    }

    @Override
    public ValueWrapper resolve(WellLogModel model) {
        return model.resultNode;
    }
}
