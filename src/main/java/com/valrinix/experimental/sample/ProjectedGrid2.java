package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Mapping;

/** A function sampled on a grid whose points are taken through a mapping first (ArrayOperations.project). */
class ProjectedGrid2 extends MappedGrid2 {

    ProjectedGrid2(Series lineAxis, Series traceAxis, Mapping mapping, BinaryRealFunction function) {
        // The mapping is wrapped around the function once, here; MappedGrid2 then evaluates the
        // result at each point.
        super(lineAxis, traceAxis, ArrayOperations.project(function, mapping));
    }
}
