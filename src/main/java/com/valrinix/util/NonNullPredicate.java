/*
 * A function object that returns Boolean true for any non-null argument and false for null.
 */
package com.valrinix.util;

import fj.F;

class NonNullPredicate implements F {

    final TaskBuilder owner;

    NonNullPredicate(TaskBuilder owner) {
        this.owner = owner;
    }

    public Boolean isNotNull(Object ob) {
        return ob != null;
    }

    @Override
    public Object f(Object ob) {
        return isNotNull(ob);
    }
}
