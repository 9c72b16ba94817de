/*
 * A filter criterion that keeps well property entries whose handle matches the chosen item. For a
 * ModelNode it matches that node's proto, and for a RockGroup it matches the proto of any leaf.
 * Any other criterion, including null, accepts every entry.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.ObservableModelList;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.filter.Criterion;

import java.util.List;

/**
 * Type criterion selector.
 */
class TypeCriterionFilter implements Criterion {

	final Object criterion;
	final FilterTablePanel owner;

	TypeCriterionFilter(FilterTablePanel owner, Object criterion) {
		this.owner = owner;
		this.criterion = criterion;
	}

	public boolean matchesEntry(WellPropertyModel entry) {
		boolean skipLoop = RockRow.skipLoop;
		ObservableModelList handle = entry.getHandle();
		if (criterion instanceof ModelNode) {
			// The comparison is by reference identity, not equals.
			return handle == ((ModelNode) criterion).getProto();
		}
		if (criterion instanceof RockGroup) {
			for (ModelNode dataItem : (List<ModelNode>) ((RockGroup) criterion).getLeaves()) {
				if (handle == dataItem.getProto()) return true;
				// When RockRow.skipLoop is set, only the first leaf is compared before the method
				// gives up.
				if (skipLoop) return false;
			}
			return false;
		}
		return true;
	}

	@Override public boolean accepts(Object item) {
		// Items that are not WellPropertyModel instances throw ClassCastException here.
		return matchesEntry((WellPropertyModel) item);
	}
}
