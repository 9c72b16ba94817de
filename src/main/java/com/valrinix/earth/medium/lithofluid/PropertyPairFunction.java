package com.valrinix.earth.medium.lithofluid;

import fj.F;
import fj.P;
import fj.P2;

/**
 * Maps a CrossplotType to the pair of its first and second types.
 */
final class PropertyPairFunction implements F{
	public P2 pairOf(CrossplotType ct) {
        return P.p(ct.getFirstType(), ct.getSecondType());
    }

    @Override
    public P2 f(Object ct) {
		return pairOf((CrossplotType)ct);
	}
}
