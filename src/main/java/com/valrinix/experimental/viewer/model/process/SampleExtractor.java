/*
 * Adapts TraceFilter.getOutput to the F interface, mapping each filter to its output
 * BinaryRealFunction. The AngleMuteProcess owner is only stored.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.BinaryRealFunction;

import fj.F;

class SampleExtractor
        implements F< TraceFilter , BinaryRealFunction >
{
    public BinaryRealFunction extract( TraceFilter filter )
    {
        return filter.getOutput();
    }

    @Override
	public BinaryRealFunction f( TraceFilter t ) {
		return this.extract(t);
	}
	
	SampleExtractor( AngleMuteProcess owner )
    {
        this.owner = owner;
    }

    final AngleMuteProcess owner;
}
