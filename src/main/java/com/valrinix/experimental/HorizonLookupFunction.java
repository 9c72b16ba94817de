/*
 * Adapts a Horizon to the fj F function type, so a code string maps to a HorizonAttribute; f just
 * delegates to lookup, which asks the model given at construction.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import fj.F;

class HorizonLookupFunction implements F<String, HorizonAttribute> {
    final Horizon model;
    final ModelContext owner;

    HorizonLookupFunction(ModelContext owner, Horizon model) {

        this.owner = owner;
        this.model = model;
    }

    public HorizonAttribute lookup(String code) {
        return model.findProductType(code);
    }

    @Override
    public HorizonAttribute f(String x) {
        return lookup(x);
    }
}
