package com.valrinix.earth.medium.lithofluid;

import fj.F;

// Parses the space-separated form back into a crossplot type
final class PairParseFunction implements F {

    public CrossplotType parsePair(String cs) {
        String[] types = cs.split(" ");
        return CrossplotType.of(CurveDescriptor.valueOf(types[0]), CurveDescriptor.valueOf(types[1]));
    }

    @Override
    public Object f(Object csO) {
        return parsePair((String) csO);
    }
}
