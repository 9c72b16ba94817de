package com.valrinix.earth.properties.source.reader;

/**
 * A target for reader updates.
 */
public interface CompositeDataSource {
	
	/**
	 * Notifies the target that the query has loaded new samples.
	 * 
	 * @param query the {@link SampleQuery sample query}
	 */
	void visit(SampleQuery query);
	
}
