/*
 * Adapts SeismicViewerModel.getHorizonValue to the F interface, so a SeismicUnit maps to the
 * horizon ValueWrapper that the viewer model holds for it. The methods f and lookup give the same
 * result.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

class HorizonLookupMapper
        implements F< SeismicUnit , ValueWrapper >
{
    public ValueWrapper lookup( SeismicUnit unit )
    {
        return viewerModel.getHorizonValue( unit );
    }

    @Override
	public ValueWrapper f( SeismicUnit t ) {
		return this.lookup(t);
	}
	
	HorizonLookupMapper( FlattenerProcess process , SeismicViewerModel viewerModel )
    {
        this.process = process;
        this.viewerModel = viewerModel;
    }

    final FlattenerProcess process;
    final SeismicViewerModel viewerModel;
}
