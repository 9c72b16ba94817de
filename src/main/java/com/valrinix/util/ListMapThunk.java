/*
 * Thunk that copies a list of lists of value sources, putting TaskBuilder.memoize of each Thunk
 * entry in its place and keeping other entries as they are. A null outer list gives null. With
 * Observable2.counter at zero, null inner lists are skipped, so the output can have fewer inner
 * lists than the input.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListMapThunk extends Thunk {

	final ValueSource listSource;
	final ListTable source;

	ListMapThunk(ListTable table, String name, ChangeSource[] sources, ValueSource listSource) {
		super(name, sources);
		this.source = table;
		this.listSource = listSource;
	}

	protected List buildLists() {
		// The counter is read once, so every branch below sees the same value for the whole copy.
		int counter = Observable2.counter;
		List lists = (List)this.listSource.getValue();
		if(lists == null) {
			return null;
		} else {
			ArrayList output = new ArrayList();
			Iterator it = lists.iterator();

			while(true) {
				while(it.hasNext()) {
					List inner = (List)it.next();
					if(inner != null || counter != 0) {
						ArrayList outer = new ArrayList();
						output.add(outer);
						Iterator it2 = inner.iterator();

						while(it2.hasNext()) {
							ValueSource s = (ValueSource)it2.next();
							if(s instanceof Thunk) {
								outer.add(TaskBuilder.memoize((Thunk)s));
								if(counter != 0) {
									outer.add(s);
								}
							} else {
								outer.add(s);
							}

							if(counter != 0) {
								break;
							}
						}
					}

					if(counter != 0) {
						break;
					}
				}

				return output;
			}
		}
	}

	@Override
	protected Object compute() {
		return this.buildLists();
	}

}
