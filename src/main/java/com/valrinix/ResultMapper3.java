package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

/** The node of a run that a series of a well follows, its samples clamped to the well's range. */
class ResultMapper3 implements F {
    final SeismicViewerModel owner;
    final F function;
    /**
     * GridFilterFunction reads the fields through this mapper.
     */
    final WellLogModel store;
    final String prefix;
    final String name;

    ResultMapper3(SeismicViewerModel owner, F function, WellLogModel store, String prefix, String name) {
        this.owner = owner;
        this.function = function;
        this.store = store;
        this.prefix = prefix;
        this.name = name;
    }

    public ValueWrapper apply(SeismicProcessor processor) {
        ValueWrapper node = (ValueWrapper) function.f(processor);
        // The node is filtered only when warnIfNullOf, which reports under prefix + name, returns
        // true; otherwise the result is null.
        return SeismicViewerModel.warnIfNullOf(owner, prefix + name, node) ? new GridFilterFunction(this).applyFilter(node) : null;
    }

    @Override
    public Object f(Object o) {
        return apply((SeismicProcessor) o);
    }
}
