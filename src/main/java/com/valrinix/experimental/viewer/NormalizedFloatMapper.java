/*
 * Maps a range to a float: its length scaled by 65535/65534, so a length of 65534 gives 65535,
 * available directly or as an F function.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Range2;

import fj.F;

class NormalizedFloatMapper implements F<Range2, Float> {
    
    final TileTextureGrid source;
    NormalizedFloatMapper(TileTextureGrid parent) {
	this.source = parent;
    }

    public Float toNormalizedFloat(Range2 rRange) {
	return (float) (65535.0 * rRange.getLength() / 65534.0);
    }

    @Override
    public Float f(Range2 a) {
	return toNormalizedFloat(a);
    }
}
