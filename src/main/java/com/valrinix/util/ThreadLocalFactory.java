/*
 * Gives each thread its own EvaluationCache, created by initialValue on that thread's first get.
 */
package com.valrinix.util;

class ThreadLocalFactory extends ThreadLocal {
    ThreadLocalFactory(WeightSolver f5) {
        this.factory = f5;
    }
    final WeightSolver factory;
    protected EvaluationCache createValue () {
        return new EvaluationCache();
    }
    @Override protected Object initialValue () {
        return createValue ();
    }
}
