/*
 * Presents the data sources registered in a CompositeDataSource as one iterable. Each call to
 * iterator() builds one iterator per source, using the query's results when a Criteria is set and
 * the source's full contents otherwise. It then merges them: sorted by TraceComparator when the
 * query has order-by fields, or one after another otherwise. Sources that report valid have their
 * elements passed through ApplyAction2. The static breakAfterFirst flag limits the walk to the
 * first source.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.IteratorUtils;

/**
 * Many sub members as a single member. 
 */
class CombinedIterable implements Iterable{
	final CompositeDataSource owner;
	final Criteria query;
	
	CombinedIterable(CompositeDataSource owner, Criteria query){
		this.owner = owner;
		this.query = query;
	}
	
	@Override
	public Iterator iterator() {
		List iters = collectIterators(query);
		return mergeIterators(query, iters);
	}
	private Iterator mergeIterators(Criteria query, List iters) {		
		// check for sorting order
		if(query != null && query.getOrderBy().size()> 0)
			return IteratorUtils.collatedIterator(new TraceComparator(query), iters);
		return IteratorUtils.chainedIterator(iters);
	}
	private List collectIterators(Criteria query) {
		int quit1 = CompositeDataSource.breakAfterFirst;
	    List iters = new ArrayList(CompositeDataSource.sourcesOf(owner).size());
	    
		for(File f : (Set<File>) CompositeDataSource.sourcesOf(owner).keySet()) {
			DataSource m = (DataSource) CompositeDataSource.sourcesOf(owner).get(f);
			// A null query means the source is read in full rather than filtered.
			Iterator traceIterator = (query != null) ? m.query(query).iterator() : m.iterator(); 
			if (m.isValid()) {
				iters.add(
						IteratorUtils.transformedIterator(
							traceIterator, 
							new ApplyAction2(this)));
				if(quit1 != 0) {
		            iters.add(traceIterator);
        		        }
			}
			else {
				iters.add(
						traceIterator);
			}			
			// A nonzero breakAfterFirst stops after the first source in the map's key order.
			if(quit1 != 0) break;
		}
		return iters;
	}
}
