/*
 * Function that widens a window by bufferWidth on both sides and rescales the trace to that span;
 * window 100 to 200 with width 10 gives 90 to 210. A null bufferWidth fails on unboxing.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;

import fj.F3;

class WindowExpander implements F3<Grid2D,Range2,Float,Grid2D>
{
    final CurvePairBuilder owner;

    WindowExpander(CurvePairBuilder owner)
    {
        this.owner = owner;
    }

    public Grid2D f(Grid2D trace, Range2 window, Float bufferWidth)
    {
        return trace.scaleGrid((float) (window.getLow() - bufferWidth), (float) (window.getHigh() + bufferWidth));
    }
}
