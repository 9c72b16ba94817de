/*
 * Builds a label from a name by appending the pair's second element and the heading provider's
 * heading, separated by single spaces.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.HeadingProvider;

import fj.F;
import fj.P2;

class HeadingLabelFn implements F {
    final P2 pair;
    final HeadingProvider heading;
    final ResultBuilder owner;

    HeadingLabelFn(ResultBuilder resultBuilder, P2 p2, HeadingProvider headingProvider) {
        this.owner = resultBuilder;
        this.pair = p2;
        this.heading = headingProvider;
    }

    public String appendHeading(String name) {
        StringBuilder sb = new StringBuilder();
        // For example, name "Amp", second element 3 and heading "N" give "Amp 3 N". The heading is
        // read on every call, and a null part is written as "null".
        sb.append(name).append(" ").append(this.pair._2()).append(" ").append(this.heading.getHeading());
        return sb.toString();
    }

    @Override
    public Object f(Object obj) {
        return appendHeading((String)obj);
    }
}
