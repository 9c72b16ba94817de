package com.valrinix;

import fj.F;

/** The name of a well log model (WellLogModel.getName). */
class NameFunction implements F {
    @Override
    public Object f(Object model) {
        // Any object other than a WellLogModel throws ClassCastException.
        return ((WellLogModel) model).getName();
    }
}
