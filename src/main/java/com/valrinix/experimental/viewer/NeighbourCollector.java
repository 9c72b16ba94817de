/*
 * Function that collects the selected seismic unit together with the model layers that the given
 * velocity pair links to it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import fj.F;

import java.util.ArrayList;
import java.util.List;

class NeighbourCollector implements F<VelocityPair, List>
{
	NeighbourCollector(VolumeExportPanel owner, SeismicViewerModel model)
	{
		this.owner = owner;
		this.model = model;
	}

	final VolumeExportPanel owner;
	final SeismicViewerModel model;

	/**
	 * The result starts with the host unit, then each other layer for which pair.matches(host,
	 * layer) holds. For layers [A, H, B] with host H, where only B matches, the result is [H, B].
	 */
	public List collectNeighbours(VelocityPair pair)
	{
		boolean debugFlag = VolumeExportPanel.debugMode;

		SeismicUnit hostUnit = VolumeExportPanel.getSurvey(owner).getSelectedUnit();
		List result = new ArrayList();

		result.add(hostUnit);
		for (SeismicUnit su : model.layers)
		{
			// The identity check keeps the host from being added twice.
			if (hostUnit != su && pair.matches(hostUnit, su)) result.add(su);
			if (debugFlag) break;
		}

		return result;
	}

	@Override
	public List f(VelocityPair pair)
	{
		return collectNeighbours(pair);
	}
}
