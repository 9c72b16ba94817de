package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

/** The ratio of a result's norm to the norm of the well's product of the same rock property. */
public class LithofluidAttribute extends ModelAttribute {
	private final ElasticProperty rock;
	private final Settings seismicSource;

	public LithofluidAttribute(ElasticProperty rock, Settings seismicSource) {
		this.rock = rock;
		this.seismicSource = seismicSource;
	}

	@Override
	public String getName() {
		return seismicSource.getLabel();
	}

	@Override
	public ValueWrapper getValue(SeismicViewerModel viewModel) {
		return Thunk.defaultOptions().zip2Uncurried(resolve(viewModel, seismicSource), getDomain(viewModel).scaleSource, new ResponseRatioFunction(this));
	}

	static ElasticProperty getRock(LithofluidAttribute attribute) {
		return attribute.rock;
	}
}
