package com.valrinix.experimental.viewer.model.horizon;

/**
 * Grid a horizon is sampled on: regular in inline/crossline, regular or sparse in UTM x/y, or along
 * the CMPs of 2-D lines.
 */
public enum HorizonGridType {
    /**
     * Renaming a constant changes what name() and valueOf() give.
     */
    RegularILCL, RegularUTMXY, SparseUTMXY, CMP
}
