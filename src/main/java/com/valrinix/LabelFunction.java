package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

import fj.F2;

/** Builds viewer settings named after a value and a label mode; relative mode only applies to values in the owner's series. */
class LabelFunction implements F2 {

    final CurveSet owner;

    LabelFunction(CurveSet owner) {
        this.owner = owner;
    }

    public ViewerSettings makeLabel(ValueWrapper o, ReferenceMode l) {
        CurveProvider c = (CurveProvider) o.getValue();

        if (l == ReferenceMode.Relative && !owner.seriesList.contains(o)) {
            return null;
        } else {
            return new ViewerSettings(c.toString() + " " + l.toString());
        }
    }

    @Override
    public Object f(Object a, Object b) {
        return makeLabel((ValueWrapper) a, (ReferenceMode) b);
    }
}
