package com.valrinix.earth.properties.source.reader;

public abstract class StructuralHorizonSourceBuilderConstantValue {
	
	/**
	 * Returns the provider the specified {@link SampleQuery query} shall use to obtain its
	 * {@link Trace traces}, derived from the query's default provider.
	 */
	public abstract SampleProvider provideFor(SampleQuery query, SampleProvider sampleProvider);

}
