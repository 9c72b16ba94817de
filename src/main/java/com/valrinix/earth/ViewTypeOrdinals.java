/*
 * Builds a table from each ViewType constant's ordinal to a fixed number: ARBLINE 1, LINE2D 2, MAP
 * 3, INLINE 4, CROSSLINE 5, and 0 for any other constant.
 */
package com.valrinix.earth;

import com.valrinix.experimental.viewer.model.ViewType;

class ViewTypeOrdinals
{
    /**
     * Sized from ViewType.values() so every ordinal has a slot.
     */
    static final int ordinals[] = new int[ViewType.values().length];

    static
    {
        // Each entry is guarded on its own. A constant missing at run time raises a
        // NoSuchFieldError that is ignored, so its slot stays 0 while the other entries still fill
        // in.
        try
        {
            ordinals[ViewType.ARBLINE.ordinal()] = 1;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            ordinals[ViewType.LINE2D.ordinal()] = 2;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            ordinals[ViewType.MAP.ordinal()] = 3;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            ordinals[ViewType.INLINE.ordinal()] = 4;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            ordinals[ViewType.CROSSLINE.ordinal()] = 5;
        }
        catch(NoSuchFieldError _ex) { }
    }
}
