package com.valrinix.earth.medium.lithofluid;

import fj.F;

// Formats a crossplot type as its two trace type names separated by a space
final class PairNameFunction implements F {
    public String pairName(CrossplotType cC) {
        return CrossplotType.getFirstType(cC).name() + " " + CrossplotType.getSecondType(cC).name();
    }

    @Override
    public Object f(Object cptO) {
        return pairName((CrossplotType) cptO);
    }
};
