/*
 * Returns true exactly when its argument is null, as a fj function from Object to Boolean.
 */
package com.valrinix.util;

import fj.F;

final class NullCheckFunction implements F<Object, Boolean>
{
    public Boolean isNull(final Object o)
    {
        return o == null;
    }

    public Boolean f(final Object a)
    {
        return isNull(a);
    }
}
