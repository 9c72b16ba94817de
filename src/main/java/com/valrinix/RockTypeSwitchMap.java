package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;

/** Switch table of ParameterPanel2.appendRockRow over ElasticProperty: the impedances (1, 2) take wider fields. */
class RockTypeSwitchMap {
    /**
     * Sized by all constants, so every ordinal is in range. Properties left at 0 take the default
     * case.
     */
    static final int[] rockTypeIndex = new int[ElasticProperty.values().length];

    static {
        rockTypeIndex[ElasticProperty.PIMP.ordinal()] = 1;
        rockTypeIndex[ElasticProperty.SIMP.ordinal()] = 2;
    }
}
