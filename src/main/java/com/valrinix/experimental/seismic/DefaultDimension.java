package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/** The kind of a seismic dimension, its own seismic kind; each kind is a labelled singleton subclass. */
abstract class DefaultDimension extends Units implements SeismicKind
{
    @Override
    public SeismicKind asKind()
    {
        // A dimension is its own kind, so no new object is made.
        return this;
    }
}
