/*
 * Adapts the two-argument function interface F2 to MediumPair.buildPair: both arguments are cast
 * to MediumPair2 and passed on with true as the third argument, and buildPair's F result is
 * returned.
 */
package com.valrinix.nostradamus;

import fj.F;
import fj.F2;

class AscendingComparator implements F2 {
    final MediumPair owner;

    AscendingComparator(MediumPair abstracthorizonmodel) {
        owner = abstracthorizonmodel;
    }

    public F compareAscending(com.valrinix.earth.medium.MediumPair2 mediumpair, com.valrinix.earth.medium.MediumPair2 mediumpair1) {
        return owner.buildPair(mediumpair, mediumpair1, true);
    }

    @Override
    public Object f(Object obj, Object obj1) {
        // A ClassCastException is thrown here if either argument is not a MediumPair2.
        return compareAscending((com.valrinix.earth.medium.MediumPair2)obj, (com.valrinix.earth.medium.MediumPair2)obj1);
    }
}
