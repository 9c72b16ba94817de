/*
 * Adapts a flag test to the fj.F function interface, returning Boolean true only for
 * ConfigFlags.Assigned.
 */
package com.valrinix.license;

import fj.F;

final class AssignedFilter implements F {
    @Override // fj.F
    public Object f(Object value) {
        // The cast throws ClassCastException for anything that is not a ConfigFlags; a null value
        // gets through and yields false.
        return isAssigned((ConfigFlags) value);
    }

    public Boolean isAssigned(ConfigFlags input) {
        return Boolean.valueOf(input == ConfigFlags.Assigned);
    }
}
