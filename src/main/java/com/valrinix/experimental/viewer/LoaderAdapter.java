package com.valrinix.experimental.viewer;

import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.survey.dataLoader.AbstractLoadStep;
import com.valrinix.survey.dataLoader.LoaderFactory;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ObservableValue;

/**
 * A class that adapts an experimental data loader so that it can be used by the data loader package
 *
 */
public class LoaderAdapter extends AbstractLoadStep {

	/** The constructor */
	public LoaderAdapter(DataLoaderModel model) { super(model); }

	/** {@inheritDoc} */
	@Override
	protected boolean apply(ResetAction file, DugioVolume dugio, ObservableValue active) {
		return LoaderFactory.create(wizardModel, file, dugio, null, active)
			.isReady();
	}

}
