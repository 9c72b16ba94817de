/*
 * Appends the text of a fixed SeriesBase to a given prefix, with a single space between them.
 */
package com.valrinix;


import fj.F;

class StringPairJoiner implements F {
    final SeriesBase suffix;
    final VizFactory owner;

    StringPairJoiner(VizFactory owner, SeriesBase suffix) {
        this.owner = owner;
        this.suffix = suffix;
    }

    public String join(String prefix) {
        // A null prefix throws NullPointerException from toString.
        return prefix.toString() + " " + this.suffix.toString();
    }

    @Override
    public Object f(Object object) {
        return this.join((String) object);
    }
}
