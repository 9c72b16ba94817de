/*
 * Observable list of VolumeLinkPairs built from the owner's selected line entries. It looks at
 * every unordered pair of entries once, skips pairs with different volume types, and keeps a pair
 * only when its selection point has a value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

class PairListTask extends ObservableList
{
	PairListTask(ProductTreeModel owner, Observable2[] ref)
	{
		// The observables passed in are handed to the superclass as this list's sources.
		super(ref);
		this.owner = owner;
	}

	/** Recomputed whenever the owner's line entries change. */
	PairListTask(ProductTreeModel owner)
	{
		this(owner, new Observable2[] { ProductTreeModel.getSelectionDefault(owner) });
	}

	final ProductTreeModel owner;

	@Override
	protected List computeElements()
	{
		boolean debugFlag = ProductTreeModel.countingEnabled;
		List result = new ArrayList();

		for (LineEntry hostEntry : (List<LineEntry>) ProductTreeModel.getSelectionDefault(owner).getElementList())
		{
			// Candidates are only the entries after the host, so each pair is seen once: [A,B,C]
			// gives (A,B), (A,C) and (B,C).
			for (LineEntry candidate : (List<LineEntry>) ProductTreeModel.getSelectionDefault(owner).getElementList().subList(ProductTreeModel.getSelectionDefault(owner).indexOf2(hostEntry) + 1, ProductTreeModel.getSelectionDefault(owner).size2()))
			{
				if (hostEntry.product.getVolumeType() != candidate.product.getVolumeType() && !debugFlag)
				{
					continue;
				}
				VolumeLinkPair pair = new VolumeLinkPair(hostEntry, candidate);
				// A pair object is built for every same-type candidate, but only those with a
				// non-null selection point are kept.
				if (pair.selectionPoint.getValue() != null)
				{
					result.add(pair);
				}
				if (debugFlag)
				{
					break;
				}
			}
			if (debugFlag)
			{
				break;
			}
		}

		return result;
	}
}
