/*
 * Rebuilds the list of SeismicViewerModel tracks from the ProcessingViewModel's cached
 * WellLogModel items, in source order. Tracks from the previous computation are reused when they
 * match, and unmatched items get a new track from WellDataModel.addTrack.
 */
package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

class FilteredItemList extends ObservableList
{
	final ProcessingViewModel source;
	final WellDataModel owner;

	FilteredItemList(WellDataModel model, String label, Observable2[] dependencies, ProcessingViewModel addTrack)
	{
		super(label, dependencies);
		this.owner = model;
		this.source = addTrack;
	}

	@Override
	protected List computeElements() {
		int debugFlag = WellDataModel.debugFlag;
		// The previously computed list may be null; searching it lets existing tracks survive
		// recomputes unchanged.
		List causes = getCachedList();
		List lines = new ArrayList();
		for (WellLogModel mapping : (List<WellLogModel>) this.source.cache.getItems()) {
			SeismicViewerModel line = findExisting(causes, mapping);
			if (line == null) {
				line = this.owner.addTrack(mapping);
			}
			lines.add(line);
			if (debugFlag != 0) {
				break;
			}
		}
		return lines;
	}

	private SeismicViewerModel findExisting(List<SeismicViewerModel> view1, WellLogModel logModel) {
		int debugFlag = WellDataModel.debugFlag;
		if (view1 == null) {
			return null;
		}
		for (SeismicViewerModel stm : view1) {
			// Matching is by reference identity on both the log model and the owning model, not by
			// equals.
			if ((stm.context == logModel) && (stm.settings == this.owner))
			{
				return stm;
			}
			if (debugFlag != 0) {
				break;
			}
		}

		return null;
	}
}
