/*
 * Wraps a single SeismicLine in a ModelBase subtype and exposes it as a final field, adding no
 * behaviour of its own.
 */
package com.valrinix.experimental.viewer.model;

/**
 * ModelBase wrapping a SeismicLine.
 */
public class DndWrapper extends ModelBase
{
    public final com.valrinix.experimental.SeismicLine source;

    public DndWrapper(final com.valrinix.experimental.SeismicLine source)
    {
        this.source = source;
    }
}
