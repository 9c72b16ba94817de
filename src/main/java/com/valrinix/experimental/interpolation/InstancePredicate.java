/*
 * A raw F that reports, as a boxed Boolean, whether its argument is an instance of the stored
 * class; a null argument gives false.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class InstancePredicate implements F {

    final Class type;

    InstancePredicate(Class type) {
        this.type = type;
    }

    public Boolean test(Object o) {
        return type.isInstance(o);
    }

    @Override
    public Object f(Object o) {
        return test(o);
    }

}
