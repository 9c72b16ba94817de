/*
 * Runs the given function on a processor to get a value node. A null node is logged as a warning
 * under prefix plus name. Either way the result goes back to the caller.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

/** The node of a run that a derived (spectrum) series of a well follows. */
class ResultMapper implements F {
    final SeismicViewerModel owner;
    final F function;
    final String prefix;
    final String name;

    ResultMapper(SeismicViewerModel owner, F function, WellLogModel context, String prefix, String name) {
        this.owner = owner;
        this.function = function;
        this.prefix = prefix;
        this.name = name;
    }

    public ValueWrapper apply(SeismicProcessor processor) {
        ValueWrapper node = (ValueWrapper) function.f(processor);
        // warnIfNullOf returns false only for null, after logging. A null node therefore comes
        // back as null, and any other node comes back unchanged.
        return SeismicViewerModel.warnIfNullOf(owner, prefix + name, node) ? node : null;
    }

    @Override
    public Object f(Object o) {
        return apply((SeismicProcessor) o);
    }
}
