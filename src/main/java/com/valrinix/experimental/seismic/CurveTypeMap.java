/*
 * Assigns each listed SeismicQuantity constant a case number from 1 to 7, stored by its ordinal;
 * any other constant reads as 0.
 */
package com.valrinix.experimental.seismic;

/**
 * maps SeismicQuantity constants to switch case indices
*/
class CurveTypeMap
{
    /**
     * One slot per constant, so every ordinal is in range.
     */
    static final int[] index = new int[SeismicQuantity.values().length];

    static
    {
        // Separate try blocks mean a constant missing at run time (NoSuchFieldError) leaves only
        // its own slot at 0, while the other numbers still get set.
        try
        {
            index[SeismicQuantity.vintz.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            index[SeismicQuantity.vintt.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            index[SeismicQuantity.vrmst.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            index[SeismicQuantity.zt.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            index[SeismicQuantity.tz.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            index[SeismicQuantity.vavgt.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            index[SeismicQuantity.vavgtz.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
    }
}
