/*
 * An environment built from three null arguments whose getOsName always returns null; the owner is
 * only stored.
 */
package com.valrinix.util;

class NullNameSeries extends AppEnvironment
{
    final FrameRunnable owner;

    NullNameSeries(final FrameRunnable owner)
    {
        super(null, null, null);
        this.owner = owner;
    }

    @Override
    public String getOsName()
    {
        return null;
    }
}
