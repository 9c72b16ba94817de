/*
 * Function object that reads a Double for a SeismicProcessor by passing the processor's config to
 * the object unwrapped from a LabelledSource.
 */
package com.valrinix;

import fj.F;

class ValueExtractor implements F {
    final LabelledSource source;

    ValueExtractor(LabelledSource labelledSource) {
        source = labelledSource;
    }

    public Double extract(SeismicProcessor calc) {
        return LabelledSource.unwrap(source).getValue(calc.getConfig());
    }



    /**
     * A non-SeismicProcessor argument throws ClassCastException.
     */
    @Override
    public Object f(Object x) {
        return extract((SeismicProcessor) x);
    }
}
