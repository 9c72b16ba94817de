/*
 * fj function that maps an Integer count to true only when it is above one, so 0 and 1 give false
 * and 2 gives true; a null count throws.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class PositiveCountFunction implements F {
    final ConfigRowPanel owner;

    PositiveCountFunction(ConfigRowPanel owner) {
        this.owner = owner;
    }

    public Boolean isGreaterThanOne(Integer count) {
        return Boolean.valueOf(count.intValue() > 1);
    }

    @Override
    public Object f(Object arg) {
        return this.isGreaterThanOne((Integer) arg);
    }
}
