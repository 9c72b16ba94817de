/*
 * A three-argument boolean function that returns its second argument unchanged and ignores the
 * first and third.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.ProductLoader;
import fj.F3;

class SelectSecondFunction implements F3<Boolean,Boolean,Boolean,Boolean>
{
    final ProductLoader owner;

    SelectSecondFunction(ProductLoader owner)
    {
        this.owner = owner;
    }

    public Boolean f(Boolean _1, Boolean _2, Boolean _3)
    {
        return _2;
    }
}
