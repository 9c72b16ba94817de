/*
 * Maps a seismic processor to its result wrapper; the viewer model kept in source is not read
 * here.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class FieldExtractor2 implements F<SeismicProcessor, ValueWrapper>
{
    final SeismicViewerModel source;

    FieldExtractor2(SeismicViewerModel viewer)
    {
        source = viewer;
    }

    public ValueWrapper f(SeismicProcessor it)
    {
        return it.result;
    }
}
