package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

/** The comparison model (ViewerModel2) of the horizon named by a stored name, none where the horizon offers none. */
class SelectionLoader implements F {
    final ModelContext owner;
    final Horizon horizon;

    SelectionLoader(ModelContext owner, Horizon horizon) {
        this.owner = owner;
        this.horizon = horizon;
    }

    @Override
    public Object f(Object name) {
        // The first model whose name equals the stored name wins. A null name never matches and
        // gives null.
        for (Object m : horizon.getSelectable())
            if (name != null && name.equals(((ViewerModel2) m).getName()))
                return m;
        return null;
    }
}
