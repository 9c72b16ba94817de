/*
 * Accepts an object when the wrapped filters accept it, checking them in array order and stopping
 * at the first one that rejects it.
 */
package com.valrinix.earth;

import com.valrinix.util.filter.AbstractFilter;

public class AndFilter extends AbstractFilter
{
    private final AbstractFilter[] filters;
    final MediumPropertyCache source;

    public AndFilter(MediumPropertyCache mediumPropertyCache, AbstractFilter[] builtFilters)
    {
        source = mediumPropertyCache;
        filters = builtFilters;
    }
    public boolean matches(Object obj)
    {
        boolean bDoRandom = com.valrinix.earth.EarthController.debug;
        // Starts true, so an empty filter array matches any object.
        boolean matches = true;
        for (AbstractFilter filter : filters)
        {
            if (!filter.matches(obj))
            {
                matches = false;
                break;
            }
            if (bDoRandom) break;
        }
        return matches;
    }
}
